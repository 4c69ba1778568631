/*
 * Reads and writes favourite-store rows in the favoritos table through one writable SQLiteDatabase
 * taken from the shared helper in the constructor. Each row maps to a FavoritoBDModel. insert and
 * update copy its loja_id, nome, url_thumb and tipoLoja into ContentValues. getByLojaId and getAll
 * build models from a cursor and turn a null url_thumb into an empty string. save chooses between
 * update and insert from the model's id, and rows can be removed by row id or by store id.
 */
package app.favorites;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import br.com.ralratro.mobitsplaza.bd.FavoritoBDModel;
import br.com.ralratro.mobitsplaza.exceptions.ErroAoAtualizarEntidadeException;
import br.com.ralratro.mobitsplaza.exceptions.ErroAoBuscarEntidadeException;
import br.com.ralratro.mobitsplaza.exceptions.ErroAoExcluirEntidadeException;
import br.com.ralratro.mobitsplaza.exceptions.ErroAoIncluirEntidadeException;
import br.com.ralratro.mobitsplaza.exceptions.ErroAoListarEntidadesException;
import br.com.ralratro.mobitsplaza.exceptions.ErroAoSalvarEntidadeException;

import java.util.ArrayList;

public final class FavoritesDao {
    /**
     * Opened once in the constructor and used by every method; no method here closes it, only the
     * cursors are closed.
     */
    public SQLiteDatabase db;

    /**
     * Goes through the helper singleton, so every DAO, whatever context it is built from, works on
     * the same helper's database.
     */
    public FavoritesDao(Context context) {
        FavoritesDbHelper helper = FavoritesDbHelper.getInstance(context);
        this.db = helper.getWritableDatabase();
    }

    /**
     * Matches the row by favorito.id (the _id column), not by loja_id, and overwrites all four
     * data columns; an id with no row changes nothing.
     */
    public final void update(FavoritoBDModel favorito) {
        ContentValues values = new ContentValues();
        values.put("loja_id", Integer.valueOf(favorito.lojaId));
        values.put("nome", favorito.name);
        values.put("url_thumb", favorito.urlThumb);
        values.put("tipoLoja", Integer.valueOf(favorito.tipoLoja));
        String[] whereArgs = {String.valueOf(favorito.id)};
        this.db.update("favoritos", values, "_id=?", whereArgs);
    }

    /**
     * Builds the selection by concatenating the number, so lojaId 42 gives loja_id=42. Only the
     * first row of the distinct result is read, so other rows for the same store are ignored.
     * Returns null when no row matches.
     */
    public final FavoritoBDModel getByLojaId(long lojaId) throws ErroAoBuscarEntidadeException {
        FavoritoBDModel favorito = null;
        Cursor cursor = this.db.query(true, "favoritos", FavoritoBDModel.COLUMNS, "loja_id=" + lojaId, null, null, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            favorito = new FavoritoBDModel();
            favorito.id = cursor.getLong(cursor.getColumnIndex("_id"));
            favorito.lojaId = cursor.getInt(cursor.getColumnIndex("loja_id"));
            favorito.name = cursor.getString(cursor.getColumnIndex("nome"));
            String urlThumb = cursor.getString(cursor.getColumnIndex("url_thumb"));
            if (urlThumb == null) {
                favorito.urlThumb = "";
            } else {
                favorito.urlThumb = urlThumb;
            }
            favorito.tipoLoja = cursor.getInt(cursor.getColumnIndex("tipoLoja"));
        }
        cursor.close();
        return favorito;
    }

    /**
     * Removes by primary key _id; deleteByLojaId below removes by store id instead.
     */
    public final void delete(long id) throws ErroAoExcluirEntidadeException {
        String[] whereArgs = {String.valueOf(id)};
        this.db.delete("favoritos", "_id=?", whereArgs);
    }

    /**
     * Leaves _id to AUTOINCREMENT and returns the new row id, or -1 when SQLite reports an error;
     * favorito.id itself is not set.
     */
    public final long insert(FavoritoBDModel favorito) {
        ContentValues values = new ContentValues();
        values.put("loja_id", Integer.valueOf(favorito.lojaId));
        values.put("nome", favorito.name);
        values.put("url_thumb", favorito.urlThumb);
        values.put("tipoLoja", Integer.valueOf(favorito.tipoLoja));
        return this.db.insert("favoritos", "", values);
    }

    /**
     * Returns every row as FavoritoBDModel objects in an untyped list, sorted by name and, for
     * equal names, by the higher loja_id first: rows (A, 5) and (A, 9) come out as 9, then 5.
     */
    public final ArrayList getAll() throws ErroAoListarEntidadesException {
        Cursor cursor = null;
        try {
            cursor = this.db.query("favoritos", FavoritoBDModel.COLUMNS, null, null, null, null, "nome ASC, loja_id " + "DESC ", null);
        } catch (SQLException e) {
        }
        ArrayList listaFavoritos = new ArrayList();
        // moveToFirst is false on an empty table, which leaves the list empty; otherwise the loop
        // reads the current row and stops once moveToNext finds no further row.
        if (cursor.moveToFirst()) {
            while (true) {
                FavoritoBDModel favorito = new FavoritoBDModel();
                favorito.id = cursor.getLong(cursor.getColumnIndex("_id"));
                favorito.lojaId = cursor.getInt(cursor.getColumnIndex("loja_id"));
                favorito.name = cursor.getString(cursor.getColumnIndex("nome"));
                String urlThumb = cursor.getString(cursor.getColumnIndex("url_thumb"));
                if (urlThumb == null) {
                    favorito.urlThumb = "";
                } else {
                    favorito.urlThumb = urlThumb;
                }
                favorito.tipoLoja = cursor.getInt(cursor.getColumnIndex("tipoLoja"));
                listaFavoritos.add(favorito);
                if (!cursor.moveToNext()) {
                    break;
                }
            }
        }
        cursor.close();
        return listaFavoritos;
    }

    /**
     * An id of 0 marks a model with no row yet and goes to insert; any other id goes to update.
     * Example: a model with id 7 rewrites the row whose _id is 7.
     */
    public final void save(FavoritoBDModel favorito) throws ErroAoSalvarEntidadeException {
        long id = favorito.id;
        try {
            // never taken; lets the checked exceptions below be caught
            if (false) {
                throw (ErroAoAtualizarEntidadeException) null;
            }
            if (false) {
                throw (ErroAoIncluirEntidadeException) null;
            }
            if (id != 0) {
                update(favorito);
            } else {
                insert(favorito);
            }
        } catch (ErroAoAtualizarEntidadeException e) {
            e.printStackTrace();
            throw new ErroAoSalvarEntidadeException();
        } catch (ErroAoIncluirEntidadeException e2) {
            e2.printStackTrace();
            throw new ErroAoSalvarEntidadeException();
        }
    }

    /** Deletes the favourite rows of this store (by loja_id, not by row id). */
    public final void deleteByLojaId(long lojaId) throws ErroAoExcluirEntidadeException {
        String[] whereArgs = {String.valueOf(lojaId)};
        this.db.delete("favoritos", "loja_id=?", whereArgs);
    }
}
