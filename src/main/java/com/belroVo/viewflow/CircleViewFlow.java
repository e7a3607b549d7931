/*
 * Intro screen. A ViewPager shows each SLIDES entry as a TextView built on demand, with a row of
 * dots, one per slide, beneath it. A single button advances to the next slide, or on the last
 * slide calls IdeaPreferences and opens the sign-in activity. showPage keeps the dot opacities and
 * the button label in step with the current page; it runs once at start and then on every page
 * change.
 */
package com.belroVo.viewflow;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belroVo.R;
import com.belroVo.util.IdeaPreferences;

/**
 * First-run intro slides with a dot indicator. The last slide's button marks the intro done and
 * goes on to sign-in.
 */
public class CircleViewFlow extends AppCompatActivity {
    /**
     * The array length sets the page count, the dot count and the last-page test. Adding an entry
     * adds a page and its dot with no other change.
     */
    private static final String[] SLIDES = {
            "<b>Share your ideas</b><br><br>Submit an idea to any CXO within any company.",
            "<b>Hear back</b><br><br>Like, reply to, forward or save to favourites the ideas you receive.",
            "<b>Find innovators</b><br><br>Search companies, products and services, and post the problems you want solved."};

    private ViewPager pager;
    private LinearLayout indicator;
    private Button next;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_view_flow);
        pager = findViewById(R.id.viewflow);
        indicator = findViewById(R.id.indicator);
        next = findViewById(R.id.btn_next);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return SLIDES.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key object is its own view, so identity comparison is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Pages are rebuilt whenever the pager instantiates them; destroyItem removes
                // them, and nothing is reused.
                TextView page = new TextView(CircleViewFlow.this);
                page.setGravity(Gravity.CENTER);
                // Padding and text size are plain numbers: the padding is in pixels, and
                // setTextSize with one argument uses scaled pixels.
                page.setPadding(64, 0, 64, 0);
                page.setTextSize(20);
                page.setTextColor(Color.DKGRAY);
                page.setText(Html.fromHtml(SLIDES[position]));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // Converts 10dp to pixels. At density 2, each dot is 20px with 10px margins on both sides.
        int size = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < SLIDES.length; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.parseColor("#007686"));
            View view = new View(this);
            view.setBackground(dot);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            // The dots are added in slide order, so child i of indicator belongs to slide i, which
            // showPage depends on.
            indicator.addView(view, lp);
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        next.setOnClickListener(v -> {
            // Every slide except the last just moves the pager forward, which fires
            // onPageSelected.
            if (pager.getCurrentItem() < SLIDES.length - 1) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            } else {
                new IdeaPreferences(this).isIntroDone(true);
                // The sign-in activity is named as a string, so renaming it does not cause a
                // compile error.
                Intent intent = new Intent().setClassName(this, "com.belroVo.activity.LoginActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // finish removes the intro, so Back from sign-in does not return to it.
                finish();
            }
        });
        // The listener does not fire for the initial page, so the first state is set here.
        showPage(0);
    }

    private void showPage(int position) {
        for (int i = 0; i < SLIDES.length; i++) {
            // The current slide's dot is fully opaque; the others are at 0.3.
            indicator.getChildAt(i).setAlpha(i == position ? 1f : 0.3f);
        }
        next.setText(position == SLIDES.length - 1 ? "Get started" : "Next");
    }
}
