package com.google.android.gms.internal.measurement;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.data.MallFloor;
import app.favorites.FavoritesDbHelper;
import app.maps.ColunasLoja;

import br.com.ralratro.mobitsplaza.exceptions.ErroAoBuscarEntidadeException;
import br.com.ralratro.mobitsplaza.model.ContatoEspecialLoja;
import br.com.ralratro.mobitsplaza.model.Loja;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data access for the "lojas" table (kind 9, the only kind its callers use): findById looks a
 * store up by id, update updates a stored store, insert inserts one, and fromCursor reads the
 * store at a cursor's row. The
 * phones and WhatsApp numbers are kept joined by ";", the special contacts and the floors as JSON.
 */
public final class LojaDao {
    public final int kind;
    public final SQLiteDatabase db;

    public LojaDao(Context context, int kind) {
        this.kind = kind;
        this.db = FavoritesDbHelper.getInstance(context).getWritableDatabase();
    }

    /** The stored store with this id, or null when there is none. */
    public final Loja findById(int id) throws ErroAoBuscarEntidadeException {
        Cursor cursor = db.query(true, "lojas", ColunasLoja.COLUNAS, "_id=?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        try {
            return cursor.moveToFirst() ? fromCursor(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /** Updates the row of this store. */
    public final void update(Loja loja) {
        db.update("lojas", valores(loja), "_id=?", new String[]{String.valueOf(loja.id)});
    }

    /** Inserts this store. */
    public final void insert(Loja loja) {
        db.insert("lojas", null, valores(loja));
    }

    private static ContentValues valores(Loja loja) {
        ContentValues v = new ContentValues();
        v.put("_id", loja.id);
        v.put("nome", loja.name == null ? "" : loja.name);
        v.put("segmento", loja.segmento == null ? "" : loja.segmento);
        v.put("descricao", loja.descricao);
        v.put("url", loja.site);
        v.put("email", loja.email);
        v.put("imagem_url", loja.urlImagem);
        v.put("latitude", loja.latitude);
        v.put("longitude", loja.longitude);
        v.put("localizacao_piso_id", loja.floorId);
        v.put("is_alimentacao", loja.alimentacao ? 1 : 0);
        v.put("tem_vitrine", loja.temVitrine ? 1 : 0);
        v.put("tem_promocao", loja.temPromocao ? 1 : 0);
        v.put("telefones", loja.getListaTelefones());
        JSONArray contatos = new JSONArray();
        for (ContatoEspecialLoja contato : loja.contatosEspeciais) {
            JSONObject c = new JSONObject();
            try {
                c.put("titulo", contato.titulo).put("url", contato.url).put("modo", contato.modo);
            } catch (JSONException e) {
                // put only fails for non-finite numbers
            }
            contatos.put(c);
        }
        v.put("contatos_especiais", contatos.toString());
        JSONArray pisos = new JSONArray();
        for (Object o : loja.floors) {
            MallFloor piso = (MallFloor) o;
            JSONObject p = new JSONObject();
            try {
                p.put("id", piso.mallId).put("nome", piso.name).put("ordem", piso.order);
            } catch (JSONException e) {
                // put only fails for non-finite numbers
            }
            pisos.put(p);
        }
        v.put("pisos", pisos.toString());
        v.put("localizacao_piso_url", loja.mapUrl);
        v.put("tem_cupom", loja.temCupom ? 1 : 0);
        v.put("area", loja.area);
        v.put("whatsapps", loja.getListaWhatsapps());
        v.put("thumb_url", loja.urlThumb);
        return v;
    }

    private static String texto(Cursor c, String coluna) {
        int i = c.getColumnIndex(coluna);
        return i < 0 || c.isNull(i) ? null : c.getString(i);
    }

    private static ArrayList<String> lista(String valor) {
        ArrayList<String> itens = new ArrayList<String>();
        if (valor != null && !valor.isEmpty()) {
            for (String item : valor.split(";")) {
                itens.add(item);
            }
        }
        return itens;
    }

    /** The store at the cursor's current row, which must hold the ColunasLoja columns. */
    public static Loja fromCursor(Cursor c) throws ErroAoBuscarEntidadeException {
        Loja loja = new Loja();
        loja.id = c.getInt(c.getColumnIndex("_id"));
        // The table keeps no key: the store's server id names it in the store's addresses.
        loja.key = String.valueOf(loja.id);
        loja.name = texto(c, "nome");
        loja.segmento = texto(c, "segmento");
        loja.descricao = texto(c, "descricao");
        loja.site = texto(c, "url");
        loja.email = texto(c, "email");
        loja.urlImagem = texto(c, "imagem_url");
        loja.latitude = c.getFloat(c.getColumnIndex("latitude"));
        loja.longitude = c.getFloat(c.getColumnIndex("longitude"));
        loja.floorId = c.getInt(c.getColumnIndex("localizacao_piso_id"));
        loja.alimentacao = c.getInt(c.getColumnIndex("is_alimentacao")) == 1;
        loja.temVitrine = c.getInt(c.getColumnIndex("tem_vitrine")) == 1;
        loja.temPromocao = c.getInt(c.getColumnIndex("tem_promocao")) == 1;
        loja.telefones = lista(texto(c, "telefones"));
        loja.mapUrl = texto(c, "localizacao_piso_url");
        loja.temCupom = c.getInt(c.getColumnIndex("tem_cupom")) == 1;
        loja.area = texto(c, "area");
        loja.whatsapps = lista(texto(c, "whatsapps"));
        loja.urlThumb = texto(c, "thumb_url");
        try {
            String contatos = texto(c, "contatos_especiais");
            if (contatos != null && !contatos.isEmpty()) {
                JSONArray array = new JSONArray(contatos);
                for (int i = 0; i < array.length(); i++) {
                    loja.contatosEspeciais.add(new ContatoEspecialLoja(array.getJSONObject(i)));
                }
            }
            String pisos = texto(c, "pisos");
            if (pisos != null && !pisos.isEmpty()) {
                JSONArray array = new JSONArray(pisos);
                for (int i = 0; i < array.length(); i++) {
                    loja.floors.add(new MallFloor(array.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ErroAoBuscarEntidadeException();
        }
        return loja;
    }
}
