/*
 * Horizontal RadioGroup used as a tab strip that stays in step with a ViewPager. Its children may
 * mix RadioButtons with other views, so the helper methods translate between a child's position
 * among all children and its position among RadioButtons only, and page numbers are RadioButton
 * positions. setupWithViewPager links both directions. Page callbacks check the matching button
 * and scroll the HorizontalScrollView given to setHorizontalScrollView, and a checked change moves
 * the pager and then notifies the optional second listener. Scrolling is skipped while no scroll
 * view has been set.
 */
package an.analisis_numerico;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class Tabs  extends RadioGroup {
    
    ViewPager viewPager;
    HorizontalScrollView scrollView;
    /**
     * Needed because setupWithViewPager takes the group's own checked-change listener slot; this
     * one is called after the pager has been moved.
     */
    RadioGroup.OnCheckedChangeListener secondCheckedChangeListener;
    ViewPager.OnPageChangeListener pageChangeListener;

    public Tabs(Context context) {
        super(context);
        configureLayout();
    }

    public Tabs(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureLayout();
    }

    /**
     * Returns the RadioButton position of the child with this id, or -1 when no child has it. A
     * matching child that is not a RadioButton also gives -1, through getRadioButtonIndex.
     */
    int findIndexById(int id) {
        for(int i = 0; i < getChildCount(); i++) {
            if(getChildAt(i).getId() == id) {
                return getRadioButtonIndex(i);
            }
        }
        return -1;
    }

    void configureLayout() {
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * i counts RadioButtons only and must be in range, because the loop stops at the i-th button
     * and otherwise view stays null.
     */
    public void checkIndex(int i) {
        int radioButtonIndex = 0;
        View view = null;
        for(int j = 0; view == null && j < getChildCount(); j++) {
            if(getChildAt(j) instanceof RadioButton) {
                if(radioButtonIndex == i) {
                    view = getChildAt(j);
                }
                radioButtonIndex++;
            }
        }
        check(view.getId());
    }

    public int checkedIndex() {
        return findIndexById(getCheckedRadioButtonId());
    }

    /**
     * Maps a RadioButton position to a child index. With children [button, divider, button],
     * getIndex(1) is 2 and getIndex(2) is -1.
     */
    public int getIndex(int i) {
        int radioButtonIndex = 0;
        for(int j = 0; j < getChildCount(); j++) {
            if(getChildAt(j) instanceof RadioButton) {
                if(radioButtonIndex == i) {
                    return j;
                }
                radioButtonIndex++;
            }


        }
        return -1;
    }

    /**
     * Returns null when i is out of range, since getChildAt(-1) yields null.
     */
    public RadioButton getRadioButtonAt(int i) {
        return (RadioButton) getChildAt(getIndex(i));
    }

    /**
     * Inverse of getIndex. For [button, divider, button], child 2 gives 1, while child 1, not a
     * RadioButton, gives -1.
     */
    public int getRadioButtonIndex(int i) {
        int radioButtonIndex = 0;
        for(int j = 0; j < getChildCount(); j++) {
            if(getChildAt(j) instanceof  RadioButton) {
                if(j == i) {
                    return radioButtonIndex;
                }
                radioButtonIndex++;
            }
        }
        return -1;
    }

    public void setHorizontalScrollView(HorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void setSecondOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener onCheckedChangeListener) {
        this.secondCheckedChangeListener = onCheckedChangeListener;
    }

    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        this.pageChangeListener = new ViewPager.OnPageChangeListener() {

            private int mScrollState;
            private int mPreviousScrollState;

            // Target scrollX that centres the current button and slides toward the next one as
            // positionOffset goes from 0 to 1. Half of the summed padded widths, including one
            // view lying between the buttons, is scaled by positionOffset. With padding 40, a
            // button of width 100 at left 200, an adjacent next button of width 100 and a
            // 400-pixel scroll view, offset 0 gives 180 + 70 - 200 = 50, and offset 0.5 adds 70,
            // giving 120.
            private int calculateScrollXForTab(int position, float positionOffset) {
                int padding = Tabs.this.getResources().getDimensionPixelSize(R.dimen.dimen16dp);
                int offset = 0;
                if(getIndex(position + 1) - getIndex(position) == 2) {
                    offset += getChildAt(getIndex(position) + 1).getWidth() + padding;
                    Log.d("a", positionOffset + "");
                }

                View selectedRadioButton = getRadioButtonAt(position);
                // Past the last button getIndex returns -1, which passes this test, and
                // getChildAt(-1) yields null, so the next width counts as 0.
                View nextRadioButton = getIndex(position + 1) < getChildCount() ? getChildAt(getIndex(position + 1)) : null;
                int selectedRadioButtonWidth = selectedRadioButton != null ? selectedRadioButton.getWidth() + padding : 0;
                int nextRadioButtonWidth = nextRadioButton != null ? nextRadioButton.getWidth() + padding : 0;

                offset += selectedRadioButtonWidth;
                offset += nextRadioButtonWidth;
                int radioButtonLeft = selectedRadioButton.getLeft() - padding / 2;
                int radioButtonRight = selectedRadioButtonWidth / 2;

                return (int)((offset * 0.5f) * positionOffset) + radioButtonLeft + radioButtonRight - scrollView.getWidth() / 2;
            }

            void scrollToTab(int tabPosition, float positionOffset) {
                final int tabStripChildCount = getChildCount();
                // Rounding picks the page the swipe is nearer to, so position 2 with offset 0.6
                // gives 3. Positions outside the child range cause no scroll.
                int roundedPosition = Math.round(tabPosition + positionOffset);
                if (roundedPosition < 0 || roundedPosition >= tabStripChildCount) {
                    return;
                }

                int newScrollX = calculateScrollXForTab(tabPosition, positionOffset);
                scrollView.scrollTo(newScrollX, 0);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mPreviousScrollState = mScrollState;
                mScrollState = state;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if(scrollView != null) {
                    scrollToTab(position, positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // When the checked id changes, this fires the group's listener, which moves the
                // pager with this listener detached.
                check(getRadioButtonAt(position).getId());
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        this.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Detaching first keeps the callbacks raised by setCurrentItem from checking a
                // button again and re-entering this handler. The listener is reattached right
                // after.
                Tabs.this.viewPager.removeOnPageChangeListener(pageChangeListener);
                // The checked id is turned into its RadioButton position, which is the page
                // number.
                Tabs.this.viewPager.setCurrentItem(findIndexById(checkedId));
                Tabs.this.viewPager.addOnPageChangeListener(pageChangeListener);
                if(secondCheckedChangeListener != null) {
                    secondCheckedChangeListener.onCheckedChanged(group, checkedId);
                }
            }
        });
    }

}
