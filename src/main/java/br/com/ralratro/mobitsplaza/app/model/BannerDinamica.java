/*
 * Builds a banner record from a JSON object and carries it between Android components as a
 * Parcelable. The JSON constructor rejects objects without id or imagem, gives other strings empty
 * text when absent, opens the date window fully when a date is missing or unreadable, and, when
 * acao is present, builds the linked model chosen by tipo. writeToParcel and the Parcel
 * constructor share one field order.
 */
package br.com.ralratro.mobitsplaza.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.ralratro.mobitsplaza.model.Cupom;
import br.com.ralratro.mobitsplaza.model.Espetaculo;
import br.com.ralratro.mobitsplaza.model.Evento;
import br.com.ralratro.mobitsplaza.model.Filme;
import br.com.ralratro.mobitsplaza.model.Loja;
import br.com.ralratro.mobitsplaza.model.Promocao;

import creator.ModelCreator;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerDinamica implements Parcelable
{
	public static final Parcelable.Creator<BannerDinamica> CREATOR = new ModelCreator(2);

	public final Parcelable action;
	public final String tipo;
	public final String url;
	public final String imagem;
	public final String thumb;
	public final String modoUrl;
	public final Date startDate;
	public final int id;
	public final Date endDate;

	public BannerDinamica(JSONObject banner) throws JSONException
	{
		// Checking both has and isNull makes a missing key and an explicit JSON null fail the same
		// way, aborting the whole banner.
		if (!banner.has("id") || banner.isNull("id")) {
			throw new JSONException("ID faltando");
		}
		id = banner.getInt("id");

		if (banner.has("tipo") && !banner.isNull("tipo")) {
			tipo = banner.getString("tipo");
		} else {
			tipo = "";
		}

		if (banner.has("url") && !banner.isNull("url")) {
			// Trimmed, so whitespace around the server value does not end up in the stored url.
			url = banner.getString("url").trim();
		} else {
			url = "";
		}

		if (banner.has("modo_url") && !banner.isNull("modo_url")) {
			modoUrl = banner.getString("modo_url");
		} else {
			modoUrl = "";
		}

		if (banner.has("imagem") && !banner.isNull("imagem")) {
			imagem = banner.getString("imagem");
		} else {
			throw new JSONException("Imagem faltando");
		}

		if (banner.has("thumb") && !banner.isNull("thumb")) {
			thumb = banner.getString("thumb");
		} else {
			thumb = "";
		}

		// Day-only pattern in the default locale and time zone, so a parsed date falls at local
		// midnight.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

		if (banner.has("inicia_em") && !banner.isNull("inicia_em")) {
			Date date;
			try {
				date = df.parse(banner.getString("inicia_em"));
			} catch (ParseException e) {
				// The epoch, 0 ms, is the earliest Date; with the Long.MAX_VALUE end below, a
				// banner without readable dates gets the widest possible window.
				date = new Date(0);
			}
			startDate = date;
		} else {
			startDate = new Date(0);
		}

		if (banner.has("termina_em") && !banner.isNull("termina_em")) {
			Date date;
			try {
				date = df.parse(banner.getString("termina_em"));
			} catch (ParseException e) {
				date = new Date(Long.MAX_VALUE);
			}
			endDate = date;
		} else {
			endDate = new Date(Long.MAX_VALUE);
		}

		if (banner.has("acao")) {
			// acao must be a JSON object when present, or getJSONObject throws JSONException; the
			// nested object is read under the key equal to tipo, e.g. tipo "filme" reads
			// acao.filme.
			JSONObject actionJson = banner.getJSONObject("acao");

			switch (tipo) {
				case "evento":
					action = new Evento(actionJson.getJSONObject("evento"));
					break;
				case "promo":
					JSONObject pjo = actionJson.getJSONObject("promo");
					Promocao promocao = new Promocao(pjo);

					// isNull is true for both a missing and a null loja, so a Loja is attached
					// only when an object is there.
					if (!pjo.isNull("loja")) {
						JSONObject ljo = pjo.getJSONObject("loja");
						promocao.loja = new Loja(ljo);
					}

					if (promocao.ativa) {
						promocao.ativa = true;
					} else promocao.ativa = false;
					action = promocao;
					break;
				case "espetaculo":
					action = new Espetaculo(actionJson.getJSONObject("espetaculo"));
					break;
				case "filme":
					action = new Filme(actionJson.getJSONObject("filme"));
					break;
				case "cupom":
					action = new Cupom(actionJson.getJSONObject("cupom"));
					break;
				// Any other tipo, including the empty default, leaves action null.
				default:
					action = null;
			}
		} else {
			action = null;
		}
	}

	public BannerDinamica(Parcel p) {
		id = p.readInt();
		url = p.readString();
		tipo = p.readString();
		modoUrl = p.readString();
		imagem = p.readString();
		thumb = p.readString();
		startDate = new Date(p.readLong());
		endDate = new Date(p.readLong());

		// A action não é gravada no Parcel.
		action = null;
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel p, int i) {
		// Order must match the Parcel constructor exactly; both dates travel as milliseconds.
		p.writeInt(id);
		p.writeString(url);
		p.writeString(tipo);
		p.writeString(modoUrl);
		p.writeString(imagem);
		p.writeString(thumb);
		p.writeLong(startDate.getTime());
		p.writeLong(endDate.getTime());
	}
}
