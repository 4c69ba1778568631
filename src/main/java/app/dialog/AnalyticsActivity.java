package app.dialog;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Base activity that gives its subclasses a Firebase Analytics instance.
 */
public abstract class AnalyticsActivity extends AppCompatActivity {

	/**
	 * Null until onCreate runs, so subclasses may use it only after calling super.onCreate.
	 */
	public FirebaseAnalytics analytics;

	@Override // androidx.appcompat.app.AppCompatActivity
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		analytics = FirebaseAnalytics.getInstance(this);
	}
}
