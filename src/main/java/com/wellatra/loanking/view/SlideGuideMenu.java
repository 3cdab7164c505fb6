/*
 * Builds a horizontal tab menu from icon and name lists, with one RadioButton per entry inside a
 * RadioGroup, and keeps a sliding indicator drawable under the selected tab. A click on a tab
 * switches to the matching Fragment, posts the index to a SlideGuideClick listener, and animates
 * the indicator: mHandler moves mNowRect toward mEndRect in fixed steps, and onDraw paints
 * sliderDrawable at mNowRect. The menu is built from the styled attributes in the constructor, or
 * again by loadMenu after the setters are called. On the first layout after each build, onLayout
 * places the indicator under defaultIndex, adds a hidden bubble tip TextView over each tab and
 * fires OnInitListener. The bubble tips can then be faded in and out by position.
 */
package com.wellatra.loanking.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wellatra.loanking.R;

import java.util.ArrayList;
import java.util.List;

public class SlideGuideMenu extends FrameLayout {

    private RadioGroup radioGroup;
    /**
     * Fade-in animation shared by all bubble tips, created in addBubbleTipTxtView, so it is null
     * until the first layout after a build.
     */
    private AlphaAnimation fadeInAnim;
    private AlphaAnimation fadeOutAnim;
    private List<Drawable> menuImageList = new ArrayList<>();
    private List<String> menuNameList = new ArrayList<>();
    /**
     * Height of the RadioGroup row; MATCH_PARENT unless set by attribute or setter before
     * loadMenu.
     */
    private int menuItemHeight = ViewGroup.LayoutParams.MATCH_PARENT;
    private int dividerWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int dividerHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Pixels added to the bottom of the indicator rect in getHitRectByView, so it can sit lower
     * than the tab's own bottom edge.
     */
    private int sliderImgBottomOffset = 0;
    private int sliderImgPaddingLeft = 0;
    private int sliderImgPaddingRight = 0;
    private int compoundDrawablePadding = 0;
    private int textSize = 26;
    private ColorStateList textColor;
    /**
     * When true, each tab wrapper gets weight 1 and zero width so the tabs share the row equally;
     * when false, tabs wrap their content with 10 px side margins.
     */
    private boolean isInitWeight = true;
    private Fragment[] fragments;
    /**
     * Reset to true by every loadMenu so that onLayout runs its one-time setup (bubble tips, init
     * callback) once per build.
     */
    private boolean isInit = true;
    private boolean isSwitchFragmenting = false;
    /**
     * Current indicator bounds, in the same coordinates as the RadioGroup's children; onDraw
     * paints sliderDrawable here, and move() changes it.
     */
    private Rect mNowRect = new Rect();
    /**
     * Target indicator bounds, set by selectTab from the tab that was chosen.
     */
    private Rect mEndRect = new Rect();
    private Drawable sliderDrawable;
    private final static int MOVE = 1;
    /**
     * Index of the selected tab; onLayout recomputes mNowRect from it, so the indicator snaps back
     * to it after every layout pass.
     */
    private int defaultIndex = 0;
    /**
     * Tab that loadMenu clicks while it builds, so that tab's fragment and indicator are selected
     * at start.
     */
    private int defaultClickIndex = 0;
    /**
     * True while the indicator is moving; tab clicks are ignored until it clears.
     */
    private boolean isAniming = false;
    private Fragment currFragment;
    private SlideGuideClick slideGuideClick;
    private OnInitListener initListener;
    /**
     * Pixels the indicator moves per step; together with DELAY (milliseconds between steps) it
     * sets the slide speed.
     */
    private final static int SPEED = 50;
    private final static int DELAY = 5;
    private int bubbleTipOffset;
    private int bubbleTipTxtPaddingRight;
    private int bubbleTipTxtPaddingLeft;
    private int bubbleTipTxtPaddingBottom;
    private int bubbleTipTxtPaddingTop;
    /**
     * Drives the indicator animation on the thread that created the view. Each MOVE message takes
     * one step, and it posts the next one DELAY ms later until move() reports that the target is
     * reached.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MOVE) {
                isAniming = !move();
                if (isAniming) {
                    this.sendEmptyMessageDelayed(MOVE, DELAY);
                }
            }
        }
    };

    /**
     * 单选菜单列表。
     */
    private List<RadioButton> radioButtonList = new ArrayList<>();
    /**
     * One bubble tip per tab, in tab order, filled by addBubbleTipTxtView; empty before the first
     * layout after a build.
     */
    private List<TextView> bubbleTipTxtViewList = new ArrayList<>();
    private int menuBgResId = -1;
    private int dividerResId = -1;
    /**
     * Id of the container that fragments are added into; switchFragment does nothing while it is
     * -1.
     */
    private int fragmentViewId;


    public SlideGuideMenu(Context context) {
        super(context);
    }

    /**
     * Attributes are read by position from the slideguide styleable. The icon and name lists and
     * the fragments must be loaded before loadMenu, because loadMenu builds tabs from those lists
     * and its default click can switch fragments. In the layout editor nothing is read or built.
     */
    public SlideGuideMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.slideguide);
            int menuIconsResId = typedArray.getResourceId(0, -1);
            int menuNamesResId = typedArray.getResourceId(1, -1);
            int fragmentsResId = typedArray.getResourceId(5, -1);
            menuItemHeight = typedArray.getDimensionPixelSize(2, menuItemHeight);
            dividerWidth = typedArray.getDimensionPixelSize(14, dividerWidth);
            dividerHeight = typedArray.getDimensionPixelSize(15, dividerHeight);
            sliderImgBottomOffset = typedArray.getDimensionPixelSize(8, sliderImgBottomOffset);
            sliderImgPaddingLeft = typedArray.getDimensionPixelSize(9, sliderImgPaddingLeft);
            sliderImgPaddingRight = typedArray.getDimensionPixelSize(10, sliderImgPaddingRight);
            compoundDrawablePadding = typedArray.getDimensionPixelSize(4, compoundDrawablePadding);
            fragmentViewId = typedArray.getResourceId(6, -1);
            sliderDrawable = typedArray.getDrawable(7);
            textSize = typedArray.getDimensionPixelSize(12, textSize);
            textColor = typedArray.getColorStateList(11);
            // With no text color attribute, the menu_black_red_txt color state list is used
            // instead.
            if (textColor == null) {
                textColor = getResources().getColorStateList(R.color.menu_black_red_txt);
            }
            isInitWeight = typedArray.getBoolean(16, isInitWeight);
            menuBgResId = typedArray.getResourceId(3, -1);
            dividerResId = typedArray.getResourceId(13, -1);
            loadResList(menuIconsResId, menuNamesResId);
            initFragment(fragmentsResId);
            loadMenu();
            typedArray.recycle();
        }
    }

    /**
     * Replaces the names with the given array and rebuilds the whole menu. A null array keeps the
     * old names but still rebuilds, which also clears the bubble tips and sets the first-layout
     * setup to run again.
     */
    public void loadMenuNames(String[] names) {
        if (names != null) {
            menuNameList.clear();
            for (int i = 0; i < names.length; i++) {
                menuNameList.add(names[i]);
            }
        }
        loadMenu();
    }

    /**
     * Each layout pass moves the indicator rect to the wrapper of defaultIndex, so an animation
     * still under way is overwritten by a relayout. The bubble tips are added here, not in
     * loadMenu, because their positions need measured tab widths.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!isInEditMode()) {
            if (radioGroup != null && radioButtonList.size() != 0) {
                getHitRectByView((ViewGroup) radioButtonList.get(defaultIndex).getParent(), mNowRect);
                if (isInit) {
                    isInit = false;
                    addBubbleTipTxtView();
                    if (initListener != null) {
                        initListener.onMenuLoadEnd();
                    }
                }
            }
            invalidate();
            super.onLayout(changed, l, t, r, b);
        }
    }

    /**
     * Adds the icons and names from resource arrays to the existing lists; the two arrays may
     * differ in length, and loadMenu handles that.
     */
    private void loadResList(int menuIconsResId, int menuNamesResId) {
        //加载图标
        if (menuIconsResId != -1) {
            TypedArray menuImageTyped = getContext().getResources().obtainTypedArray(menuIconsResId);
            if (menuImageTyped != null) {
                for (int i = 0; i < menuImageTyped.length(); i++) {
                    menuImageList.add(menuImageTyped.getDrawable(i));
                }
                menuImageTyped.recycle();
            }
        }
        //加载文本名称
        if (menuNamesResId != -1) {
            TypedArray menuNameTyped = getContext().getResources().obtainTypedArray(menuNamesResId);
            if (menuNameTyped != null) {
                for (int i = 0; i < menuNameTyped.length(); i++) {
                    menuNameList.add(menuNameTyped.getString(i));
                }
                menuNameTyped.recycle();
            }
        }
    }

    /**
     * Creates one Fragment per class name in the resource array, in menu order, so fragment i
     * belongs to tab i.
     */
    private void initFragment(int fragmentsResId) {
        if (fragmentsResId != -1) {
            TypedArray fragmentTyped = getContext().getResources().obtainTypedArray(fragmentsResId);
            if (fragmentTyped != null) {
                fragments = new Fragment[fragmentTyped.length()];
                for (int i = 0; i < fragmentTyped.length(); i++) {
                    fragments[i] = Fragment.instantiate(getContext(), fragmentTyped.getString(i));
                }
                fragmentTyped.recycle();
            }
        }
    }

    /**
     * Discards every child view and tab, then builds one tab per position up to the longer of the
     * icon and name lists. For example, with 3 icons and 2 names, 3 tabs are built and the third
     * shows only its icon. Tab i is wrapped in a LinearLayout with a trailing ImageView, and a
     * divider goes between tabs but not after the last.
     */
    public void loadMenu() {
        //让View能执行onDraw函数
        this.setWillNotDraw(false);
        removeAllViews();
        radioButtonList.clear();
        bubbleTipTxtViewList.clear();
        isInit = true;
        radioGroup = new RadioGroup(getContext());

        if (menuBgResId != -1) {
            radioGroup.setBackgroundResource(menuBgResId);
        }

        radioGroup.setGravity(Gravity.CENTER_VERTICAL);
        radioGroup.setOrientation(RadioGroup.HORIZONTAL);
        // The RadioGroup sits at the frame's top left, so rects taken from its children line up
        // with this view's canvas in onDraw.
        this.addView(radioGroup, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, menuItemHeight));

        if (menuImageList.size() != 0 || menuNameList.size() != 0) {
            int length = Math.max(menuImageList.size(), menuNameList.size());

            for (int menuPosition = 0; menuPosition < length; menuPosition++) {
                RadioButton radioButton;

                //只显示图片，居中显示
                if (menuNameList.size() == 0) {
                    radioButton = new RadioButtonCenter(getContext());
                    ((RadioButtonCenter) radioButton).setBtnDrawable(menuImageList.get(menuPosition));
                    radioButton.setPadding(px2dp(getContext(), 5), px2dp(getContext(), 40), px2dp(getContext(), 5), px2dp(getContext(), 40));
                } else {
                    radioButton = new RadioButton(getContext());
                    radioButton.setPadding(px2dp(getContext(), 5), px2dp(getContext(), 5), px2dp(getContext(), 5), px2dp(getContext(), 5));

                    //显示图片和文本。先显示图片，文本后面使用。
                    if (menuPosition < menuImageList.size()) {
                        radioButton.setCompoundDrawablesWithIntrinsicBounds(null, menuImageList.get(menuPosition), null, null);

                    }
                }

                radioButton.setCompoundDrawablePadding(compoundDrawablePadding);
                //隐藏单选按钮
                radioButton.setButtonDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
                //位置索引
                radioButton.setTag("" + menuPosition);
                //设置菜单文本。没有对应文本的位置不显示文本
                if (menuPosition < menuNameList.size()) {
                    radioButton.setGravity(Gravity.CENTER);
                    radioButton.setText(menuNameList.get(menuPosition));
                    radioButton.setTextColor(textColor);
                    radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }

                // A RadioGroup only makes direct RadioButton children exclusive, and these buttons
                // are nested inside LinearLayouts, so checking one button clears all the others by
                // hand.
                radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            for (RadioButton radioButton : radioButtonList) {
                                if (radioButton != buttonView) {
                                    radioButton.setChecked(false);
                                }
                            }
                        }
                    }
                });

                radioButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Clicks during the indicator animation are dropped, so defaultIndex and
                        // the fragment cannot change halfway through a slide.
                        if (!isAniming) {
                            final int index = Integer.parseInt(v.getTag().toString());
                            //fragment不为空，切换fragment。和slideGuideClick.onSlideGuideClick两者中选择一个即可。因为两个都为空的话，点击后看不到相应的界面
                            if (fragments != null && fragments.length != 0) {
                                switchFragment(index);
                            }
                            if (slideGuideClick != null) {
                                // The listener is called 100 ms after the click, so it runs after
                                // the fragment transaction and the start of the slide.
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        slideGuideClick.onSlideGuideClick(index);
                                    }
                                }, 100);

                            }
                            if (sliderDrawable != null) {
                                // The indicator is measured from the button's LinearLayout
                                // wrapper, not the button, so its width covers the whole tab slot.
                                selectTab((ViewGroup) v.getParent());
                            }
                            defaultIndex = index;
                        }

                    }
                });

                //线性布局，用来方便放置菜单栏上的图片。图片只能在单选按钮后面显示。而布局时图片嵌入到菜单栏显示。
                LinearLayout radioBtnLinLay = new LinearLayout(getContext());
                radioBtnLinLay.setGravity(Gravity.CENTER);
                radioBtnLinLay.setOrientation(LinearLayout.HORIZONTAL);
                radioBtnLinLay.addView(radioButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView rightImgView = new ImageView(getContext());
                radioBtnLinLay.addView(rightImgView);
                //等分为一排
                RadioGroup.LayoutParams params;
                if (isInitWeight) {
                    params = new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                } else {
                    params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.leftMargin = 10;
                    params.rightMargin = 10;
                }
                //解决只显示图片不显示文本的情况问题。
                if (menuNameList.size() == 0) {
                    params.topMargin = 10;
                    params.bottomMargin = 5;
                }

                radioGroup.addView(radioBtnLinLay, params);
                radioButtonList.add(radioButton);

                // Dividers are only placed between tabs. For 3 tabs, 2 dividers are added, after
                // positions 0 and 1.
                if (menuPosition != length - 1) {
                    ImageView dividerImgView = new ImageView(getContext());
                    if (dividerResId != -1) {
                        dividerImgView.setImageResource(dividerResId);
                    }
                    dividerImgView.setLayoutParams(new RadioGroup.LayoutParams(dividerWidth, dividerHeight));
                    radioGroup.addView(dividerImgView);
                }

                // The default tab is clicked while the list holds only the tabs built so far. Its
                // indicator rect can still be empty, but defaultIndex is set, and the next
                // onLayout places the indicator from it.
                if (menuPosition == defaultClickIndex) {
                    radioButton.performClick();
                }
            }
        }
    }

    /**
     * Starts a slide only when the target's right edge differs from the current one; tapping the
     * selected tab again moves nothing.
     */
    private void selectTab(View v) {
        getHitRectByView(v, mEndRect);
        if (mNowRect.right != mEndRect.right) {
            mHandler.sendEmptyMessage(MOVE);
        }
    }

    /**
     * Moves mNowRect one step of SPEED toward mEndRect, keeping its width, and returns true once
     * it has arrived. For example, going from left 0 to left 120, the steps give 50, then 100, and
     * then the gap of 20 is at most 50, so the rect snaps to 120 and its right edge snaps to the
     * target's.
     */
    private boolean move() {
        boolean b;
        if (Math.abs(mNowRect.left - mEndRect.left) <= SPEED) {
            mNowRect.left = mEndRect.left;
            mNowRect.right = mEndRect.right;
            invalidate();
            b = true;
        } else {
            int dir = 1;
            if (mNowRect.left < mEndRect.left) {
                dir = 1;
            } else {
                dir = -1;
            }
            mNowRect.left += dir * SPEED;
            mNowRect.right += dir * SPEED;
            invalidate();
            b = false;
        }
        return b;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // View draws its own content before its children, so the indicator is painted under the
        // RadioGroup and the tabs.
        super.onDraw(canvas);
        if (sliderDrawable != null) {
            sliderDrawable.setBounds(mNowRect);
            sliderDrawable.draw(canvas);
        }
    }

    /**
     * 获取view相关数据
     *
     * @param outRect 返回的数据
     */
    private void getHitRectByView(View view, Rect outRect) {
        // Fills outRect with the view's hit rect in its parent's coordinates, then narrows it by
        // the slider side padding, lowers its bottom by the bottom offset, and widens it by the
        // view's RadioGroup margins. A null view leaves outRect unchanged.
        if (view != null) {
            view.getHitRect(outRect);

            //尚未得到区域时，用位置和测量尺寸补全

            if (outRect.bottom == 0 || outRect.right == 0) {
                outRect.bottom = (int) view.getY() + view.getMeasuredHeight();
                outRect.right = (int) view.getX() + view.getMeasuredWidth();
            }

            //滑动条左右缩进
            outRect.left += sliderImgPaddingLeft;
            outRect.right -= sliderImgPaddingRight;

            //滑动导航条的垂直偏移
            outRect.bottom += sliderImgBottomOffset;

            // 滑动导航条刚好位于菜单文本下方
            if (view instanceof RadioButtonCenter) {
                RadioButtonCenter radioButtonCenter = (RadioButtonCenter) view;
                // For a RadioButtonCenter, a nonzero getMinHeightc value replaces the bottom set
                // above, including the bottom offset, with top plus that value.
                if (radioButtonCenter.getMinHeightc() != 0) {
                    outRect.bottom = radioButtonCenter.getMinHeightc() + outRect.top;
                }
            }


            // The cast holds for the tab wrappers, which were added to the RadioGroup with
            // RadioGroup.LayoutParams.
            RadioGroup.LayoutParams params = (RadioGroup.LayoutParams) view.getLayoutParams();

            if (params != null) {
                outRect.top -= params.topMargin;
                outRect.left -= params.leftMargin;
                outRect.right += params.rightMargin;
                outRect.bottom += params.bottomMargin;
            }
        }
    }

    /**
     * Only works when the context is a FragmentActivity and a container id is set. Every added
     * fragment is hidden, then the target is added the first time or shown after that, in one
     * commit, so each fragment keeps its state between switches.
     */
    private void switchFragment(int fragmentIndex) {
        if (getContext() instanceof FragmentActivity && fragmentViewId != -1 && !isSwitchFragmenting) {
            isSwitchFragmenting = true;
            FragmentManager fragmentManager = ((FragmentActivity) getContext()).getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            for (Fragment hideFragment : fragments) {
                if (hideFragment != null && hideFragment.isAdded()) {
                    fragmentTransaction.hide(hideFragment);
                }
            }
            Fragment showFragment = fragments[fragmentIndex];
            if (!showFragment.isAdded()) {
                fragmentTransaction.add(fragmentViewId, showFragment);
            } else {
                fragmentTransaction.show(showFragment);
            }
            fragmentTransaction.commit();
            currFragment = showFragment;
            isSwitchFragmenting = false;
        }
    }


    /**
     * Checks the tab and slides the indicator to it, but neither switches fragments nor calls the
     * click listener. An index out of range is ignored.
     */
    public void setSelected(int position) {
        if (position >= 0 && position < radioButtonList.size()) {
            defaultIndex = position;
            RadioButton radioButton = radioButtonList.get(position);
            radioButton.setChecked(true);
            selectTab((ViewGroup) radioButton.getParent());
        }
    }

    /**
     * Unchecks every tab. The indicator and defaultIndex stay where they were.
     */
    public void restoreMenu() {
        //获得当前选中的菜单
        for (RadioButton radioButton : radioButtonList) {
            if (radioButton.isChecked()) {
                radioButton.setChecked(false);
            }
        }
    }

    /**
     * 获得菜单个数。
     *
     * @return
     */
    public int getMenuCount() {
        // Counts tabs built by the last loadMenu, not entries in the icon or name lists.
        return radioButtonList.size();
    }

    /**
     * 根据索引來得到菜单item
     *
     * @param position
     * @return
     */
    public RadioButton getMenuView(int position) {
        // Returns null before the first build or when the position is out of range.
        if (radioGroup != null && position >= 0 && position < radioButtonList.size()) {
            return radioButtonList.get(position);
        }
        return null;
    }

    /**
     * 获取RadioButton右边的图片View.因为图片布局时把RadioButton和ImageView放在一个LinearLayout，
     * 而RadioButton是LinearLayout的第一个child，所以下面的方法是正确的。
     *
     * @param position
     * @return
     */
    public ImageView getMenuRightView(int position) {
        // The last child of the tab wrapper is the ImageView added after the button in loadMenu.
        RadioButton radioButton = getMenuView(position);
        if (radioButton != null) {
            ViewGroup viewGroup = (ViewGroup) radioButton.getParent();
            if (viewGroup != null && viewGroup.getChildCount() != 0) {
                View childView = viewGroup.getChildAt(viewGroup.getChildCount() - 1);
                if (childView != null && (childView instanceof ImageView)) {
                    return (ImageView) childView;
                }
            }
        }
        return null;
    }

    /**
     * 根据图片id显示图片
     *
     * @param position
     * @param resId
     */
    public void showRightView(int position, int resId) {
        ImageView imageView = getMenuRightView(position);
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }

    /**
     * 隐藏菜单右边的图片。
     *
     * @param position
     */
    public void hiddenRightView(int position) {
        ImageView imageView = getMenuRightView(position);
        if (imageView != null) {
            // A null bitmap clears the image, and the ImageView collapses back to wrap its empty
            // content.
            imageView.setImageBitmap(null);
        }
    }


    /**
     * Does nothing until the first layout after a build has created the tips. The position must
     * not be negative, since only the upper bound is checked. The one shared fade-in animation
     * gets a new listener on each call, which replaces the one set by the last call.
     */
    public void showBubbleTip(int position, String msg) {
        if (bubbleTipTxtViewList.size() != 0 && position < bubbleTipTxtViewList.size()) {
            final TextView bubbleTipTxtView = bubbleTipTxtViewList.get(position);
            bubbleTipTxtView.setText(msg);
            fadeInAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    bubbleTipTxtView.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            bubbleTipTxtView.startAnimation(fadeInAnim);
        }
    }

    /**
     * Fades the tip out and sets it INVISIBLE when the animation ends, so it keeps its place in
     * the layout. It has the same rules as showBubbleTip for timing and position.
     */
    public void hiddenBubbleTip(int position) {
        if (bubbleTipTxtViewList.size() != 0 && position < bubbleTipTxtViewList.size()) {
            final TextView bubbleTipTxtView = bubbleTipTxtViewList.get(position);
            fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    bubbleTipTxtView.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    bubbleTipTxtView.setVisibility(INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            bubbleTipTxtView.startAnimation(fadeOutAnim);
        }
    }

    public TextView getBubbleTipTxtView(int position) {
        return bubbleTipTxtViewList.size() != 0 && position < bubbleTipTxtViewList.size() ? bubbleTipTxtViewList.get(position) : null;
    }

    /**
     * Runs once per build, from onLayout. Each tip is added to this frame after the RadioGroup, so
     * it draws on top of the tabs, and it starts invisible with placeholder text.
     */
    private void addBubbleTipTxtView() {
        if (radioButtonList.size() != 0 && bubbleTipTxtViewList.size() == 0) {
            fadeInAnim = new AlphaAnimation(0, 1);
            fadeInAnim.setInterpolator(new DecelerateInterpolator());
            fadeInAnim.setDuration(200);

            fadeOutAnim = new AlphaAnimation(1, 0);
            fadeOutAnim.setInterpolator(new AccelerateInterpolator());
            fadeOutAnim.setDuration(200);

            // The width of the first tab wrapper is used for every tab, so the tip positions
            // assume tabs of equal width.
            int width = ((View) radioButtonList.get(0).getParent()).getMeasuredWidth();

            for (int i = 0; i < radioButtonList.size(); i++) {
                RadioButton radioButton = radioButtonList.get(i);
                TextView bubbleTipTxtView = new TextView(getContext());
                bubbleTipTxtView.setPadding(bubbleTipTxtPaddingLeft, bubbleTipTxtPaddingTop, bubbleTipTxtPaddingRight, bubbleTipTxtPaddingBottom);
                bubbleTipTxtView.setBackgroundResource(R.drawable.bg_red_round);
                bubbleTipTxtView.setGravity(Gravity.CENTER);
                bubbleTipTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp14));
                bubbleTipTxtView.setTextColor(Color.WHITE);
                bubbleTipTxtView.setText("100");

                //测量菜单文本的长度
                int txtWidth = Math.round(radioButton.getPaint().measureText(radioButton.getText().toString()));

                LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                layoutParams.topMargin = 8;
                // Places the tip just past the right end of the tab's centered text. For example,
                // with width 200, tab i=1 and text 60 px wide: 2*200 - 100 + 30 - 8 +
                // bubbleTipOffset, which is 322 when the offset is 0.
                layoutParams.leftMargin = (i + 1) * width - width / 2 + txtWidth / 2 - 8 + bubbleTipOffset;
                addView(bubbleTipTxtView, layoutParams);
                bubbleTipTxtViewList.add(bubbleTipTxtView);

                bubbleTipTxtView.setVisibility(INVISIBLE);
            }
        }
    }

    private int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * Divides the value by the display density and rounds to the nearest int by adding 0.5 before
     * truncating. It is used for the tab padding in loadMenu.
     */
    private int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Returns the left edge of the tab's wrapper in RadioGroup coordinates, or 0 for an invalid
     * position.
     */
    public int getMenuLeft(int position) {
        RadioButton radioButton = getMenuView(position);
        if (radioButton != null) {
            ViewGroup viewGroup = (ViewGroup) radioButton.getParent();
            return viewGroup.getLeft();
        }
        return 0;
    }

    /**
     * This setTextSize overload uses the TextView default unit, scaled sp, while loadMenu sets
     * text size in raw pixels.
     */
    public void setAllTextSize(float txtSize) {
        for (int i = 0; i < radioButtonList.size(); i++) {
            RadioButton radioButton = radioButtonList.get(i);
            radioButton.setTextSize(txtSize);
        }
    }

    /**
     * Needs at least one tab, since index 0 is read directly; the value returned is in pixels.
     */
    public float getRadioTextSize() {
        RadioButton radioButton = radioButtonList.get(0);
        return radioButton.getTextSize();
    }

    /**
     * 获取当前页面
     *
     * @return
     */
    public Fragment getCurrFragment() {
        return currFragment;
    }


    /**
     * Keeps the given list object. Like the other build setters, it takes effect only on the next
     * loadMenu.
     */
    public void setMenuImageList(List<Drawable> menuImageList) {
        this.menuImageList = menuImageList;
    }

    public void setMenuNameList(List<String> menuNameList) {
        this.menuNameList = menuNameList;
    }

    public void setSliderDrawable(Drawable sliderDrawable) {
        this.sliderDrawable = sliderDrawable;
    }

    public void setMenuItemHeight(int menuItemHeight) {
        this.menuItemHeight = menuItemHeight;
    }

    public void setSliderImgBottomOffset(int sliderImgBottomOffset) {
        this.sliderImgBottomOffset = sliderImgBottomOffset;
    }

    public void setSliderImgPaddingLeft(int sliderImgPaddingLeft) {
        this.sliderImgPaddingLeft = sliderImgPaddingLeft;
    }

    public void setSliderImgPaddingRight(int sliderImgPaddingRight) {
        this.sliderImgPaddingRight = sliderImgPaddingRight;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(ColorStateList textColor) {
        this.textColor = textColor;
    }

    public void setFragments(Fragment[] fragments) {
        this.fragments = fragments;
    }

    public void setFragmentViewId(int fragmentViewId) {
        this.fragmentViewId = fragmentViewId;
    }

    public void setMenuBgResId(int menuBgResId) {
        this.menuBgResId = menuBgResId;
    }

    public int getDefaultClickIndex() {
        return defaultClickIndex;
    }

    public void setDefaultClickIndex(int defaultClickIndex) {
        // Read only while loadMenu builds the tabs, so it must be set before that call to change
        // the tab that starts selected.
        this.defaultClickIndex = defaultClickIndex;
    }

    public SlideGuideClick getOnSlideGuideClick() {
        return slideGuideClick;
    }

    public void setOnSlideGuideClick(SlideGuideClick slideGuideClick) {
        this.slideGuideClick = slideGuideClick;
    }

    public OnInitListener getInitListener() {
        return initListener;
    }

    public void setInitListener(OnInitListener initListener) {
        this.initListener = initListener;
    }

    public int getBubbleTipOffset() {
        return bubbleTipOffset;
    }

    public void setBubbleTipOffset(int bubbleTipOffset) {
        this.bubbleTipOffset = bubbleTipOffset;
    }

    public int getBubbleTipTxtPaddingRight() {
        return bubbleTipTxtPaddingRight;
    }

    public void setBubbleTipTxtPaddingRight(int bubbleTipTxtPaddingRight) {
        this.bubbleTipTxtPaddingRight = bubbleTipTxtPaddingRight;
    }

    public int getBubbleTipTxtPaddingLeft() {
        return bubbleTipTxtPaddingLeft;
    }

    public void setBubbleTipTxtPaddingLeft(int bubbleTipTxtPaddingLeft) {
        this.bubbleTipTxtPaddingLeft = bubbleTipTxtPaddingLeft;
    }

    public int getBubbleTipTxtPaddingBottom() {
        return bubbleTipTxtPaddingBottom;
    }

    public void setBubbleTipTxtPaddingBottom(int bubbleTipTxtPaddingBottom) {
        this.bubbleTipTxtPaddingBottom = bubbleTipTxtPaddingBottom;
    }

    public int getBubbleTipTxtPaddingTop() {
        return bubbleTipTxtPaddingTop;
    }

    public void setBubbleTipTxtPaddingTop(int bubbleTipTxtPaddingTop) {
        this.bubbleTipTxtPaddingTop = bubbleTipTxtPaddingTop;
    }

    /**
     * Receives the index of the clicked tab 100 ms after the click.
     */
    public interface SlideGuideClick {
        void onSlideGuideClick(int position);
    }

    /**
     * Called once per build, on the first layout after loadMenu, once the bubble tips exist.
     */
    public interface OnInitListener {
        void onMenuLoadEnd();
    }
}
