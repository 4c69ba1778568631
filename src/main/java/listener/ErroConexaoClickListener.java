package listener;

import android.content.DialogInterface;

/**
 * What a parking screen does when the user acknowledges a connection error.
 */
public interface ErroConexaoClickListener extends DialogInterface.OnClickListener {
}
