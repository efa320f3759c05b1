/*
 * ViewPager whose height is always forced to an exact value instead of the ViewPager default.
 * Until a view is given, that value is fallbackHeight in dp converted to pixels, which is 0 by
 * default. Afterwards it is the measured height of that view. Both measureCurrentView overloads
 * store their argument and request a layout, which reruns onMeasure. mCurrentView is never cleared
 * here, so once set the fallback is ignored.
 */
package an.analisis_numerico;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class WrapContentHeightViewPager extends ViewPager {

    private View mCurrentView;
    int fallbackHeight = 0;

    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void measureCurrentView(int height) {
        this.fallbackHeight = height;
        requestLayout();
    }

    public void measureCurrentView(View currentView) {
        mCurrentView = currentView;
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mCurrentView == null) {
            // The dp value is converted with the display density, so 200 at density 2 gives 400
            // pixels.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, fallbackHeight, getResources().getDisplayMetrics()), MeasureSpec.EXACTLY));
            return;
        }

        // The unspecified height spec lets the view report its natural height for the pager's
        // width.
        mCurrentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int h = mCurrentView.getMeasuredHeight();

        if (h <= 0) {
            h = 0;
        }

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }
}
