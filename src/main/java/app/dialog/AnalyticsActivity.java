package app.dialog;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Base activity that gives its subclasses a Firebase Analytics instance.
 */
public abstract class AnalyticsActivity extends androidx.appcompat.app.p_2 {

	/**
	 * Null until onCreate runs, so subclasses may use it only after calling super.onCreate.
	 */
	public FirebaseAnalytics analytics;

	@Override // androidx.appcompat.app.p_2
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		analytics = FirebaseAnalytics.getInstance(this);
	}
}
