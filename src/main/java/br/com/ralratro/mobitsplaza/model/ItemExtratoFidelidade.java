/*
 * Plain holder whose five public fields go to a Parcel and back in one fixed order: three strings,
 * then the points and the balance as doubles.
 */
package br.com.ralratro.mobitsplaza.model;

import android.os.Parcel;
import android.os.Parcelable;

import creator.ModelCreator;

/**
 * Loyalty statement entry, built empty and filled field by field from the customer's statement,
 * or read back from a Parcel.
 */
public class ItemExtratoFidelidade implements Parcelable {
    public String title;
    public String date;
    public String kind;
    public Double pointsEarned;
    public Double balance;

    public ItemExtratoFidelidade() {
    }

    /**
     * Reads in the same order writeToParcel writes; each double read is boxed into its Double
     * field.
     */
    public ItemExtratoFidelidade(Parcel in) {
        this.title = in.readString();
        this.date = in.readString();
        this.kind = in.readString();
        this.pointsEarned = in.readDouble();
        this.balance = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(date);
        dest.writeString(kind);
        dest.writeDouble(pointsEarned);
        dest.writeDouble(balance);
    }

    /**
     * Static CREATOR that Android looks up to rebuild items from a Parcel.
     */
    public static final Parcelable.Creator<ItemExtratoFidelidade> CREATOR = new ModelCreator(18);
}
