package br.com.ralratro.mobitsplaza;

/**
 * The screens' base under the name that the menu screens use; it is BaseActivity.
 */
public abstract class BaseMenuActivity extends BaseActivity {
}
