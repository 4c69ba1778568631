/*
 * Shows the inherited loyalty login screen over a blurred copy of the bundled mall photo. onCreate
 * decodes and blurs it after the parent has set the layout.
 */
package br.com.ralratro.mobitsplaza.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import app.maps.ParkingUtils;

public class LoginFidelidadeActivity extends br.com.ralratro.mobitsplaza.LoginFidelidadeActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.foto_shopping);
        image = ParkingUtils.blurBitmap(this, image);
        ImageView background = findViewById(R.id.foto_shopping);
        // The layout may lack foto_shopping; then the blurred bitmap is left unused.
        if (background != null) {
            background.setImageDrawable(new BitmapDrawable(getResources(), image));
        }
    }
}
