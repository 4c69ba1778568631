package br.com.ralratro.mobitsplaza;

public final class VerCupomTaskCallback extends t7.i_2 {
    public final boolean finishOnResult;
    public final VerCupomActivity activity;

    public VerCupomTaskCallback(VerCupomActivity verCupomActivity) {
        super();
        this.activity = verCupomActivity;
        // Always false, so the result never closes the screen.
        this.finishOnResult = false;
    }

    @Override // t7.i_2
    public final void a(int evento, Object valor) {
        t7.o_2 origem = (t7.o_2) valor;
        if (this.finishOnResult) {
            this.activity.finish();
        }
    }
}
