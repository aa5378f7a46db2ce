/*
 * Carries out the wiring that CardProfileView declares through annotations. The constructors load
 * the preferences and every annotated string and colour resource, so these are ready before bind
 * can be called. The first onFinishInflate inflates view_card_profile into this view and fires
 * onViewChanged, which finds all fifteen child views and then runs afterViews. The build factories
 * are for creating the view from code and call onFinishInflate themselves, since no inflater does
 * so in that case.
 */
package hk.com.fenvolor.mrm.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import hk.com.fenvolor.mrm.Prefs_;
import hk.com.fenvolor.mrm.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CardProfileView_
  extends CardProfileView
  implements HasViews, OnViewChangedListener
{

  /**
   * Set on the first inflation so that repeated onFinishInflate calls do not add the layout's
   * children again.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public CardProfileView_(Context context) {
    super(context);
    init_();
  }

  public CardProfileView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public CardProfileView_(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init_();
  }

  public static CardProfileView build(Context context) {
    CardProfileView_ instance = new CardProfileView_(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      // Attaching the layout to this view, rather than replacing it, places the layout's root
      // content as this view's children.
      inflate(getContext(), R.layout.view_card_profile, this);
      // Firing the notifier is what triggers onViewChanged, so the child views already exist when
      // they are looked up.
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // This view's notifier is installed for the length of init_ so that the register call attaches
    // this view to it. The previous notifier is put back at the end, so another view's set-up is
    // not disturbed.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    mPrefs = new Prefs_(getContext());
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    Resources resources_ = getContext().getResources();
    {
      mValidMember = resources_.getString(R.string.become_valid_member);
      mRegisterFirstButton = resources_.getString(R.string.shop_register_first_button);
      mBrandCode = resources_.getString(R.string.brand_code);
      mPendingText = resources_.getString(R.string.profile_pending);
      mActivateText = resources_.getString(R.string.profile_activate);
      mTextColor = resources_.getColor(R.color.text);
    }
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public static CardProfileView build(Context context, AttributeSet attrs) {
    CardProfileView_ instance = new CardProfileView_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  public static CardProfileView build(Context context, AttributeSet attrs, int defStyleAttr) {
    CardProfileView_ instance = new CardProfileView_(context, attrs, defStyleAttr);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    mLabelFive = ((TextView) hasViews.findViewById(R.id.label_five));
    mBirthday = ((TextView) hasViews.findViewById(R.id.birthday));
    mMemberId = ((TextView) hasViews.findViewById(R.id.member_id));
    mInformation = ((GridLayout) hasViews.findViewById(R.id.information));
    mLabelMemberId = ((TextView) hasViews.findViewById(R.id.label_member_id));
    mLabelName = ((TextView) hasViews.findViewById(R.id.label_name));
    mLogo = ((ImageView) hasViews.findViewById(R.id.logo));
    mLabelSix = ((TextView) hasViews.findViewById(R.id.label_six));
    mPicture = ((ImageView) hasViews.findViewById(R.id.picture));
    mName = ((TextView) hasViews.findViewById(R.id.name));
    mFive = ((TextView) hasViews.findViewById(R.id.five));
    mLabelBirthday = ((TextView) hasViews.findViewById(R.id.label_birthday));
    mStatus = ((TextView) hasViews.findViewById(R.id.status));
    mSix = ((TextView) hasViews.findViewById(R.id.six));
    mLabelStatus = ((TextView) hasViews.findViewById(R.id.label_status));
    // This comes last because afterViews sets listeners on mPicture and mInformation, which must
    // already be found.
    afterViews();
  }

}
