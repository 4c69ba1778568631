/*
 * Routes dialog clicks from many screens through one class. The type chosen at construction picks
 * a branch, and target, held as Object, is cast to the screen class that branch expects. Most
 * branches either send the user back to the start through the screen's irParaInicio, passing the
 * context each screen keeps, or dismiss the dialog and finish the screen. One branch logs an
 * analytics event and then shares a store invite by e-mail or SMS.
 */
package br.com.ralratro.mobitsplaza;

import android.content.DialogInterface;
import android.os.Bundle;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    /**
     * Must be an instance of the class the type's branch casts to; a mismatch throws
     * ClassCastException when the click arrives.
     */
    public final Object target;

    public DialogClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.type) {
            case 0:
                // Type 0 does nothing, and type 1 only cancels the dialog.
                break;
            case 1:
                dialogInterface.cancel();
                break;
            case 2:
                EditarContaActivity editarContaActivity = (EditarContaActivity) this.target;
                // Home navigation takes a context; each screen supplies its own field for it
                // (activity, atividade, self), or requireContext or getContext for fragments.
                editarContaActivity.irParaInicio(editarContaActivity.activity);
                return;
            case 3:
                // The dialog is dismissed before the activity finishes, and types 5, 13 and 15
                // repeat the same two steps for their screens.
                dialogInterface.dismiss();
                ((ExibirSiteActivity) this.target).finish();
                return;
            case 4:
                ExtratoFidelidadeActivity extratoFidelidadeActivity = (ExtratoFidelidadeActivity) this.target;
                extratoFidelidadeActivity.irParaInicio(extratoFidelidadeActivity.atividade);
                return;
            case 5:
                dialogInterface.dismiss();
                ((FotoVitrineZoomActivity) this.target).finish();
                return;
            case 6:
                ListarCuponsDeModalidadeFidelidadeFragment modalidadeFragment = (ListarCuponsDeModalidadeFidelidadeFragment) this.target;
                modalidadeFragment.irParaInicio(modalidadeFragment.requireContext());
                return;
            case 7:
                ListarCuponsFidelidadeFragment cuponsFidelidadeFragment = (ListarCuponsFidelidadeFragment) this.target;
                cuponsFidelidadeFragment.irParaInicio(cuponsFidelidadeFragment.requireContext());
                return;
            case 8:
                ListarMeusCuponsActivity listarMeusCuponsActivity = (ListarMeusCuponsActivity) this.target;
                listarMeusCuponsActivity.irParaInicio(listarMeusCuponsActivity);
                return;
            case 9:
                ListarNotasActivity listarNotasActivity = (ListarNotasActivity) this.target;
                listarNotasActivity.irParaInicio(listarNotasActivity.self);
                return;
            case 10:
                LoginFidelidadeActivity loginFidelidadeActivity = (LoginFidelidadeActivity) this.target;
                loginFidelidadeActivity.irParaInicio(loginFidelidadeActivity.self);
                return;
            case 11:
                // For a list dialog i is the chosen item: 0 invites by e-mail, and any other
                // value, including the negative button constants, invites by SMS. Both paths log
                // abrir_aplicativo with the store name and the channel before sending.
                if (i == 0) {
                    LojaActivity lojaActivity = (LojaActivity) this.target;
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("categoria", lojaActivity.truncateFirebaseParam(lojaActivity.getString(R.string.ga_loja)));
                    bundle2.putString("item_nome", lojaActivity.truncateFirebaseParam(lojaActivity.loja.name));
                    bundle2.putString("aplicativo", lojaActivity.truncateFirebaseParam(lojaActivity.getString(R.string.ga_email)));
                    lojaActivity.firebaseAnalytics.logEvent("abrir_aplicativo", bundle2);
                    // The subject is built from the store name and the shopping's full name; the
                    // body is a fixed string resource.
                    String titulo = lojaActivity.getString(R.string.assunto_email_convite, lojaActivity.loja.name, lojaActivity.getString(R.string.nome_extenso_shopping));
                    String mensagem = lojaActivity.getString(R.string.mensagem_email_convite);
                    lojaActivity.trackingHelper.sendEmail("", titulo, mensagem);
                    return;
                } else {
                    LojaActivity lojaActivity2 = (LojaActivity) this.target;
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("categoria", lojaActivity2.truncateFirebaseParam(lojaActivity2.getString(R.string.ga_loja)));
                    bundle3.putString("item_nome", lojaActivity2.truncateFirebaseParam(lojaActivity2.loja.name));
                    bundle3.putString("aplicativo", lojaActivity2.truncateFirebaseParam(lojaActivity2.getString(R.string.ga_sms)));
                    lojaActivity2.firebaseAnalytics.logEvent("abrir_aplicativo", bundle3);
                    // An SMS has no subject, so the message text itself carries the store name and
                    // the shopping's full name.
                    String mensagem2 = lojaActivity2.getString(R.string.mensagem_sms_convite, lojaActivity2.loja.name, lojaActivity2.getString(R.string.nome_extenso_shopping));
                    lojaActivity2.trackingHelper.sendSms(mensagem2);
                    return;
                }
            case 12:
                MeusDadosFidelidadeFragment meusDadosFidelidadeFragment = (MeusDadosFidelidadeFragment) this.target;
                meusDadosFidelidadeFragment.irParaInicio(meusDadosFidelidadeFragment.getContext());
                return;
            case 13:
                dialogInterface.dismiss();
                ((NoticiaFragment) this.target).requireActivity().finish();
                return;
            case 14:
                PromocaoActivity promocaoActivity = (PromocaoActivity) this.target;
                promocaoActivity.irParaInicio(promocaoActivity.activity);
                return;
            case 15:
                dialogInterface.dismiss();
                ((TermoDeUsoActivity) this.target).finish();
                return;
            case 16:
                TipoEnvioNotasActivity tipoEnvioNotasActivity = (TipoEnvioNotasActivity) this.target;
                tipoEnvioNotasActivity.irParaInicio(tipoEnvioNotasActivity.activity);
                return;
            case 17:
                TrocarSenhaContaActivity trocarSenhaContaActivity = (TrocarSenhaContaActivity) this.target;
                trocarSenhaContaActivity.irParaInicio(trocarSenhaContaActivity.activity);
                return;
            // Any type outside 0 to 17 lands here and treats target as VerCupomActivity.
            default:
                VerCupomActivity verCupomActivity = (VerCupomActivity) this.target;
                verCupomActivity.irParaInicio(verCupomActivity.activity);
                return;
        }
    }
}
