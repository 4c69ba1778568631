/*
 * Category with numeric id and optional name, built from JSON or a Parcel.
 */
package br.com.ralratro.mobitsplaza.model;

import android.os.Parcel;
import android.os.Parcelable;

import creator.ModelCreator;

import org.json.JSONException;
import org.json.JSONObject;

public class Categoria implements Parcelable {

    public static final Parcelable.Creator<Categoria> CREATOR = new ModelCreator(9);

    public int id;
    public String nome;

    public Categoria() {
    }

    /**
     * id is required: getInt throws JSONException when it is missing or cannot be converted to
     * int. nome stays null when absent or JSON null.
     */
    public Categoria(JSONObject jsonObject) throws JSONException {
        this.id = jsonObject.getInt("id");
        if (!jsonObject.isNull("nome"))
            this.nome = jsonObject.getString("nome");
    }

    /**
     * Reads id then nome, the same order writeToParcel uses.
     */
    public Categoria(Parcel parcel) {
        id = parcel.readInt();
        nome = parcel.readString();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(nome);
    }
}
