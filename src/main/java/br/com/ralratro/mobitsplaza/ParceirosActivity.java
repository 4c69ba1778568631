/*
 * Builds a list of data-sharing consents from the customer's stored JSON. Four partner blocks each
 * check an identity object, and those with an accepted or revoked timestamp become a card showing
 * "authorized" or "revoked" with a date. Authorized cards get a revoke button wired to a
 * ParceiroRevokeClickListener with that partner's endpoint. Request results return through the
 * ResponseListener callbacks: both dismiss the progress dialog and log analytics; an error shows a
 * dialog; a success saves the returned customer data and either reloads the list or, on status
 * 208, shows an already-revoked dialog. When no card is added, an empty-state layout is shown
 * instead.
 */
package br.com.ralratro.mobitsplaza;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import analytics.AnalyticsTracker;
import androidx.core.content.ContextCompat;
import app.api.ApiRequest;
import app.api.ResponseListener;
import app.api.RevokeTermsRequest;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.componente.ButtonCustomFont;
import br.com.ralratro.mobitsplaza.componente.TextViewCustomFont;
import app.data.CustomerData;
import app.dialog.DialogClickListener;
import app.format.DateFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ParceirosActivity extends BaseMenuActivity implements ResponseListener {

    // Variables
    public ProgressDialog progressDialog;
    /**
     * Holds one inflated cell per partner. It must be set before loadPartners runs, since that
     * method clears it and appends to it.
     */
    public LinearLayout containerLayout;
    /**
     * Cancelled in onDestroy when non-null.
     */
    public RevokeTermsRequest pendingRequest;

    // Constants
    public static final int NONE = 0;

    public final void loadPartners() {
        // Clearing first keeps a reload after a revocation from duplicating cards.
        containerLayout.removeAllViews();
        CustomerData customer = new CustomerData(this);

        boolean hasAnyPartner = false;

        // Nepos
        boolean neposTermSigned = false;
        try {
            // A partner counts as signed when its identity object is present and either timestamp
            // is non-null. Any JSONException leaves the flag false.
            if (!customer.data.isNull("identidade_nepos")) {
                JSONObject json = customer.data.getJSONObject("identidade_nepos");
                if (!json.isNull("termo_aceito_em") ||
                        !json.isNull("termo_revogado_em")) {
                    neposTermSigned = true;
                }
            }
        } catch (JSONException e) {
            // Exception - False
        }

        if (neposTermSigned) {
            // Unlike the later blocks, this one uses compile-time string ids and takes its dates
            // from CustomerData's getters rather than parsing the JSON here.
            addPartnerItem(R.string.nepos_nome, R.string.nepos_parceiro, R.string.nepos_dados,
                    customer.getTermsAcceptedDate(),
                    customer.getTermsRevokedDate(),
                    "/api/v1/nepos/revogar.json");
            hasAnyPartner = true;
        }

        // Foodstop
        boolean foodstopTermSigned = false;
        // The ids are looked up by name at runtime, so a build without these strings skips the
        // block.
        int id_foodstop_partner = getResources().getIdentifier(
                "foodstop_nome",
                "string",
                getPackageName()
        );
        int id_foodstop = getResources().getIdentifier(
                "foodstop_parceiro",
                "string",
                getPackageName()
        );
        int id_foodstop_data = getResources().getIdentifier(
                "foodstop_dados",
                "string",
                getPackageName()
        );
        try {
            if (!customer.data.isNull("identidade_onyo_web")) {
                JSONObject json = customer.data.getJSONObject("identidade_onyo_web");
                if (!json.isNull("termo_aceito_em") ||
                        !json.isNull("termo_revogado_em")) {
                    foodstopTermSigned = true;
                }
            }
        } catch (JSONException e) {
            // Exception - False
        }

        // The name, items and data string ids must all exist.
        if (foodstopTermSigned &&
                id_foodstop_partner != NONE &&
                id_foodstop != NONE &&
                id_foodstop_data != NONE) {

            // Each date falls back to `new Date(0)` when the identity object or field is null, or
            // when reading or parsing fails. When both fall back, `after` is false and the card
            // shows as revoked with the formatted epoch date.
            Date acceptedTermsDate, revokedTermsDate;

            try {
                if (!customer.data.isNull("identidade_onyo_web")) {
                    JSONObject json = customer.data.getJSONObject("identidade_onyo_web");
                    if (!json.isNull("termo_aceito_em")) {
                        acceptedTermsDate = DateFormatter.parseStrict(json.getString("termo_aceito_em"));
                    } else {
                        acceptedTermsDate = new Date(0);
                    }
                } else {
                    acceptedTermsDate = new Date(0);
                }
            } catch (JSONException | ParseException e) {
                acceptedTermsDate = new Date(0);
            }

            try {
                if (!customer.data.isNull("identidade_onyo_web")) {
                    JSONObject json = customer.data.getJSONObject("identidade_onyo_web");
                    if (!json.isNull("termo_revogado_em")) {
                        revokedTermsDate = DateFormatter.parseStrict(json.getString("termo_revogado_em"));
                    } else {
                        revokedTermsDate = new Date(0);
                    }
                } else {
                    revokedTermsDate = new Date(0);
                }
            } catch (JSONException | ParseException e) {
                revokedTermsDate = new Date(0);
            }

            addPartnerItem(id_foodstop_partner, id_foodstop, id_foodstop_data,
                    acceptedTermsDate, revokedTermsDate,
                    "/api/v2/integracao/redirecionamento/onyo_web/revogar.json");
            hasAnyPartner = true;
        }

        // Scardlet
        boolean scardletTermSigned = false;
        int id_scardlet_partner = getResources().getIdentifier(
                "scardlet_nome",
                "string",
                getPackageName()
        );
        int id_scardlet = getResources().getIdentifier(
                "scardlet_parceiro",
                "string",
                getPackageName()
        );
        int id_scardlet_data = getResources().getIdentifier(
                "scardlet_dados",
                "string",
                getPackageName()
        );
        try {
            if (!customer.data.isNull("identidade_scardlet")) {
                JSONObject json = customer.data.getJSONObject("identidade_scardlet");
                if (!json.isNull("termo_aceito_em") ||
                        !json.isNull("termo_revogado_em")) {
                    scardletTermSigned = true;
                }
            }
        } catch (JSONException e) {
            // Exception - False
        }

        // This block, like the next one, requires only the name and items ids to be non-zero.
        if (scardletTermSigned &&
                id_scardlet_partner != NONE &&
                id_scardlet != NONE) {

            Date acceptedTermsDate, revokedTermsDate;

            try {
                if (!customer.data.isNull("identidade_scardlet")) {
                    JSONObject json = customer.data.getJSONObject("identidade_scardlet");
                    if (!json.isNull("termo_aceito_em")) {
                        acceptedTermsDate = DateFormatter.parseStrict(json.getString("termo_aceito_em"));
                    } else {
                        acceptedTermsDate = new Date(0);
                    }
                } else {
                    acceptedTermsDate = new Date(0);
                }
            } catch (JSONException | ParseException e) {
                acceptedTermsDate = new Date(0);
            }

            try {
                if (!customer.data.isNull("identidade_scardlet")) {
                    JSONObject json = customer.data.getJSONObject("identidade_scardlet");
                    if (!json.isNull("termo_revogado_em")) {
                        revokedTermsDate = DateFormatter.parseStrict(json.getString("termo_revogado_em"));
                    } else {
                        revokedTermsDate = new Date(0);
                    }
                } else {
                    revokedTermsDate = new Date(0);
                }
            } catch (JSONException | ParseException e) {
                revokedTermsDate = new Date(0);
            }

            addPartnerItem(id_scardlet_partner, id_scardlet, id_scardlet_data,
                    acceptedTermsDate, revokedTermsDate,
                    "/api/v2/integracao/redirecionamento/scardlet/revogar.json");
            hasAnyPartner = true;
        }

        // Tagme
        boolean tagmeTermSigned = false;
        int id_tagme_partner = getResources().getIdentifier(
                "tagme_nome",
                "string",
                getPackageName()
        );
        int id_tagme = getResources().getIdentifier(
                "tagme_parceiro",
                "string",
                getPackageName()
        );
        int id_tagme_data = getResources().getIdentifier(
                "tagme_dados",
                "string",
                getPackageName()
        );
        try {
            if (!customer.data.isNull("identidade_tagme")) {
                JSONObject json = customer.data.getJSONObject("identidade_tagme");
                if (!json.isNull("termo_aceito_em") ||
                        !json.isNull("termo_revogado_em")) {
                    tagmeTermSigned = true;
                }
            }
        } catch (JSONException e) {
            // Exception - False
        }

        if (tagmeTermSigned &&
                id_tagme_partner != NONE &&
                id_tagme != NONE) {

            Date acceptedTermsDate, revokedTermsDate;

            try {
                if (!customer.data.isNull("identidade_tagme")) {
                    JSONObject json = customer.data.getJSONObject("identidade_tagme");
                    if (!json.isNull("termo_aceito_em")) {
                        acceptedTermsDate = DateFormatter.parseStrict(json.getString("termo_aceito_em"));
                    } else {
                        acceptedTermsDate = new Date(0);
                    }
                } else {
                    acceptedTermsDate = new Date(0);
                }
            } catch (JSONException | ParseException e) {
                acceptedTermsDate = new Date(0);
            }

            try {
                if (!customer.data.isNull("identidade_tagme")) {
                    JSONObject json = customer.data.getJSONObject("identidade_tagme");
                    if (!json.isNull("termo_revogado_em")) {
                        revokedTermsDate = DateFormatter.parseStrict(json.getString("termo_revogado_em"));
                    } else {
                        revokedTermsDate = new Date(0);
                    }
                } else {
                    revokedTermsDate = new Date(0);
                }
            } catch (JSONException | ParseException e) {
                revokedTermsDate = new Date(0);
            }

            addPartnerItem(id_tagme_partner, id_tagme, id_tagme_data,
                    acceptedTermsDate, revokedTermsDate,
                    "/api/v2/integracao/redirecionamento/tagme/revogar.json");
            hasAnyPartner = true;
        }

        // Empty list

        if (!hasAnyPartner) {
            TextViewCustomFont textView;
            ImageView image;

            LinearLayout emptyListLayout = findViewById(R.id.lista_vazia_layout);
            // The empty-state text and image are set only after the layout is made visible.
            emptyListLayout.setVisibility(View.VISIBLE);
            textView = emptyListLayout.findViewById(R.id.lista_vazia_texto);
            textView.setText(R.string.lista_parceiro_lista_vazia);
            image = emptyListLayout.findViewById(R.id.lista_vazia_img);
            Drawable drawable = ContextCompat.getDrawable(this, 2131231687);
            image.setImageDrawable(drawable);
        }
    }

    public final void addPartnerItem(int id_partner, int id_items, int id_terms_information, Date acceptedTermsDate, Date revokedTermsDate, String endpoint) {
        // The later date decides the state. For example, accepted at 2000 ms and revoked at 1000
        // ms gives authorized with the accepted date. Equal dates count as revoked.
        if (acceptedTermsDate.after(revokedTermsDate)) {
            // SimpleDateFormat uses the default locale and time zone, so the day shown depends on
            // the device zone.
            addPartnerView(getString(id_partner), getString(id_items), new SimpleDateFormat("dd/MM/yyyy").format(acceptedTermsDate), getString(id_terms_information), endpoint, true);
        } else {
            addPartnerView(getString(id_partner), getString(id_items), new SimpleDateFormat("dd/MM/yyyy").format(revokedTermsDate), getString(id_terms_information), endpoint, false);
        }
    }

    public final void addPartnerView(String partner, String items, String date, String termsInformation, String endpoint, boolean termsAuthorized) {
        // The cell is inflated with the container for layout params but not attached (false), and
        // is then added explicitly on the next line.
        View view = getLayoutInflater().inflate(
                R.layout.parceiros_celula,
                containerLayout,
                false
        );
        containerLayout.addView(view);

        TextViewCustomFont textView;
        ImageView imageView;
        ButtonCustomFont button;

        // The title row shows the items text and the subtitle shows the partner name.
        textView = view.findViewById(R.id.parceiro_titulo);
        textView.setText(items);
        textView = view.findViewById(R.id.parceiro_subtitulo);
        textView.setText(partner);
        imageView = view.findViewById(R.id.parceiro_autorizacao_image);
        textView = view.findViewById(R.id.parceiro_autorizacao);
        button = view.findViewById(R.id.parceiro_revogar);
        // Only authorized cards get a visible revoke button. Its listener carries the items text,
        // the partner name and the revoke endpoint. Revoked cards hide the button.
        if (termsAuthorized) {
            imageView.setImageDrawable(
                    ContextCompat.getDrawable(
                            this,
                            2131231330
                    )
            );
            textView.setText(getString(R.string.parceiro_autorizado_em, date));
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(
                    new ParceiroRevokeClickListener(
                            this,
                            items,
                            partner,
                            endpoint
                    )
            );
        } else {
            imageView.setImageDrawable(
                    ContextCompat.getDrawable(
                            this,
                            2131231332
                    )
            );
            textView.setText(getString(R.string.parceiro_revogado_em, date));
            button.setVisibility(View.GONE);
        }
        textView = view.findViewById(R.id.parceiro_dados_descricao);
        textView.setText(termsInformation);
    }

    public final void trackRevocation(RevokeTermsRequest request, boolean success) {
        // The request's `extra` value becomes the analytics item type.
        String category = request.extra;

        // Firebase
        Bundle bundle = new Bundle();
        bundle.putString("categoria", truncateFirebaseParam(getString(R.string.ga_parceiro)));
        // The success flag maps to the yes or no analytics string.
        bundle.putString("sucesso", getString(success ? R.string.ga_sucesso_sim : R.string.ga_sucesso_nao));
        bundle.putString("item_tipo", truncateFirebaseParam(category));
        firebaseAnalytics.logEvent("excluir_item_concluido", bundle);
    }

    // --------------------------------------------------
    // Activity Flow Methods
    // --------------------------------------------------

    @Override
    public final void conexaoRetornouComErro(ApiRequest result) {
        // `progressDialog` is dereferenced without a null check here, so it must exist before any
        // request completes.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // This assumes every response routed here is a RevokeTermsRequest; any other ApiRequest
        // subtype would throw ClassCastException.
        RevokeTermsRequest request = (RevokeTermsRequest) result;
        trackRevocation(request, false);

        // Error code -401 is detected and passed to the dialog's listener together with the value
        // 1.
        boolean error401 = (request.error.code == -401);

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(R.string.actionbar_aviso);
        builder.setMessage(request.error.getMessageText());
        builder.setPositiveButton(R.string.ok, new DialogActionListener(this, error401, 1));
        builder.setCancelable(false);
        builder.create().show();
    }

    @Override
    public final void conexaoRetornouComSucesso(ApiRequest result) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        RevokeTermsRequest request = (RevokeTermsRequest) result;
        trackRevocation(request, true);

        // The returned CustomerData is saved before branching, so the already-revoked path and the
        // reload path both keep the updated consents.
        CustomerData customer = (CustomerData) result.getResult();
        customer.save(this);

        // 208 - Revoked before
        if (request.statusCode == 208) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setTitle(R.string.actionbar_aviso);
            builder.setMessage(R.string.erro_ja_revogado);
            builder.setPositiveButton(R.string.ok, new DialogClickListener(18, this));
            builder.setCancelable(false);
            builder.create().show();
        } else {
            // The list is rebuilt from a new CustomerData, so the revoked partner's card shows its
            // new state.
            loadPartners();
        }
    }

    // --------------------------------------------------
    // Activity Lifecycle Methods
    // --------------------------------------------------

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.parceiros);

        // The container is assigned before loadPartners, which depends on it.
        containerLayout = findViewById(R.id.parceiros_lista);
        loadPartners();
    }

    @Override
    public final void onDestroy() {
        // The pending request is cancelled and the dialog dismissed before `super.onDestroy`, so
        // neither outlives the activity.
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The screen is tracked on every resume, including returns from other screens.
        AnalyticsTracker.trackScreen(this,
                getString(R.string.ga_parceiros));
    }
}
