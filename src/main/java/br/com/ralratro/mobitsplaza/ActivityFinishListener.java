package br.com.ralratro.mobitsplaza;

/**
 * Snackbar callback that closes a screen once the snackbar is done. kind selects the type that
 * target is cast to.
 */
public final class ActivityFinishListener extends t7.i_2 {

    public final Object target;
    public final int kind;

    public ActivityFinishListener(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void a(final int event, final Object snackbar) {
        finishTarget(event);
    }

    public final void finishTarget(final int event) {
        switch (kind) {
            case 2: {
                ((PromocaoActivity) target).finish();
                break;
            }
            case 1: {
                ((LojaActivity) target).finish();
                break;
            }
            case 0: {
                ((EventoActivity) target).finish();
                break;
            }
            default: {
                ((VerCupomFragment) target).requireActivity().finish();
                break;
            }
        }
    }

}
