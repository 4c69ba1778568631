/*
 * Shows the app's name and the installed package's versionName on the about screen, with an empty
 * version when it cannot be read.
 */
package br.com.ralratro.mobitsplaza;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

/**
 * "About" screen of the menus: the app's name and installed version.
 */
public class SobreActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sobre);
        ((TextView) findViewById(R.id.sobre_nome)).setText(R.string.app_name);
        // Stays empty if the lookup throws; versionName itself may also be null, which the check
        // below covers.
        String versao = "";
        try {
            versao = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.sobre_versao)).setText(getString(R.string.sobre_versao, versao == null ? "" : versao));
    }
}
