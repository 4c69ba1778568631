/*
 * Models list sections and builds the alphabetical store index. criarSecoesAlfabeticas sorts a
 * copy of the stores with a Brazilian Portuguese collator and starts a new section each time
 * inicial gives a different letter from the one before, so the grouping depends on that sort
 * putting equal initials next to each other. Sections travel through Parcel as a title plus a raw
 * item list.
 */
package br.com.ralratro.mobitsplaza.util;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.ralratro.mobitsplaza.model.Loja;

import java.text.Collator;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * A titled section of a list and the items under it.
 */
public class Secao implements Parcelable {
    public String titulo;
    /**
     * Raw list: items may be of any type; criarSecoesAlfabeticas fills it with Loja.
     */
    public ArrayList itens;

    public Secao(String titulo) {
        this(titulo, new ArrayList());
    }

    public Secao(String titulo, ArrayList itens) {
        this.titulo = titulo;
        this.itens = itens;
    }

    public Secao(Parcel in) {
        this.titulo = in.readString();
        // The class loader given here is the one used to rebuild Parcelable items of the list.
        this.itens = in.readArrayList(Secao.class.getClassLoader());
    }

    /**
     * Sorts the stores by name and groups them under the first letter of the name, accents
     * removed; names that do not start with a letter go under "#".
     */
    public static ArrayList<Secao> criarSecoesAlfabeticas(ArrayList<Loja> lojas) {
        // Sorting a copy keeps the caller's list in its own order.
        ArrayList<Loja> ordenadas = new ArrayList<Loja>(lojas);
        final Collator collator = Collator.getInstance(new Locale("pt", "BR"));
        Collections.sort(ordenadas, new Comparator<Loja>() {
            @Override
            public int compare(Loja a, Loja b) {
                return collator.compare(a.name == null ? "" : a.name, b.name == null ? "" : b.name);
            }
        });
        ArrayList<Secao> secoes = new ArrayList<Secao>();
        Secao atual = null;
        for (Loja loja : ordenadas) {
            String letra = inicial(loja.name);
            if (atual == null || !atual.titulo.equals(letra)) {
                atual = new Secao(letra);
                secoes.add(atual);
            }
            atual.itens.add(loja);
        }
        return secoes;
    }

    private static String inicial(String nome) {
        if (nome == null || nome.trim().isEmpty()) {
            return "#";
        }
        // Example: " Ágora" trims to "Ágora", its first char "Á" decomposes into "A" plus a
        // combining accent, the mark is removed and "A" is kept; "7 Mares" gives "7", which is not
        // a letter, so "#".
        String primeira = Normalizer.normalize(nome.trim().substring(0, 1), Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "").toUpperCase(Locale.ROOT);
        return Character.isLetter(primeira.charAt(0)) ? primeira : "#";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(titulo);
        dest.writeList(itens);
    }

    public static final Parcelable.Creator<Secao> CREATOR = new Parcelable.Creator<Secao>() {
        @Override
        public Secao createFromParcel(Parcel in) {
            return new Secao(in);
        }

        @Override
        public Secao[] newArray(int size) {
            return new Secao[size];
        }
    };
}
