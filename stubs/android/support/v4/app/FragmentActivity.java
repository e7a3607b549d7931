package android.support.v4.app;

/** Stand-in for the old support library's FragmentActivity, named by Glide 3's Glide.with overloads and instanceof checks; the app uses androidx. */
public class FragmentActivity extends android.app.Activity {
}
