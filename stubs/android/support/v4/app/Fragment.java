package android.support.v4.app;

/** Stand-in for the old support library's Fragment, named by Glide 3's Glide.with overloads and instanceof checks; the app uses androidx. */
public class Fragment {
}
