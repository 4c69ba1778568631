package comparadores;

import app.data.MallFloor;

import br.com.ralratro.mobitsplaza.model.Loja;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders the store list by kind: 3 stores by segment and then name, 5 stores by name, 6 floors
 * by their order and then name.
 */
public final class ComparadorLojas implements Comparator {
    public final int kind;
    private final Collator collator = Collator.getInstance(new Locale("pt", "BR"));

    public ComparadorLojas(int kind) {
        this.kind = kind;
    }

    private int texto(String a, String b) {
        return collator.compare(a == null ? "" : a, b == null ? "" : b);
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        switch (kind) {
            case 3: {
                Loja a = (Loja) lhs;
                Loja b = (Loja) rhs;
                int segmento = texto(a.segmento, b.segmento);
                return segmento != 0 ? segmento : texto(a.name, b.name);
            }
            case 5:
                return texto(((Loja) lhs).name, ((Loja) rhs).name);
            case 6: {
                MallFloor a = (MallFloor) lhs;
                MallFloor b = (MallFloor) rhs;
                int ordem = Integer.compare(a.order, b.order);
                return ordem != 0 ? ordem : texto(a.name, b.name);
            }
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
