/*
 * Subclass of ShopFragment that fills its fields in onCreate, reads an optional shopType argument,
 * binds the list views once the view exists, and posts setData to the main thread. In onCreate,
 * init_ loads prefs and a background color, reads the arguments, gets the beans, the list adapter
 * and the presenter with the activity as context, and registers the fragment on this instance's
 * notifier. onCreateView keeps the superclass's view or inflates fragment_list. onViewCreated
 * fires the notifier, which calls onViewChanged to look up the views and run three setup hooks in
 * order. FragmentBuilder_ builds instances and can put a shopType into their arguments.
 */
package hk.com.fenvolor.mrm.ui.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hk.com.fenvolor.mrm.Prefs_;
import hk.com.fenvolor.mrm.R;
import hk.com.fenvolor.mrm.bean.Navigator_;
import hk.com.fenvolor.mrm.bean.OttoBus_;
import hk.com.fenvolor.mrm.model.wrapper.Shop;
import hk.com.fenvolor.mrm.presenter.ShopPresenter_;
import hk.com.fenvolor.mrm.ui.adapter.ShopListAdapter_;
import hk.com.fenvolor.mrm.utils.AppUtils_;

import java.util.List;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShopFragment_
    extends ShopFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key for the shop type; the builder's shopType method writes under the same literal
     * key.
     */
    public final static String SHOP_TYPE_ARG = "shopType";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Main-looper handler, so setData's posted work always runs on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is current while init_ registers the fragment and is swapped back after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the superclass wins; otherwise fragment_list is inflated without
        // attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // After this, findViewById returns null until onCreateView runs again.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        mPrefs = new Prefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = getActivity().getResources();
        mBackgroundColor = resources_.getColor(R.color.background);
        // Arguments are read before super.onCreate, so shopType is already set when the
        // superclass's onCreate runs.
        injectFragmentArguments_();
        mNavigator = Navigator_.getInstance_(getActivity());
        mUtils = AppUtils_.getInstance_(getActivity());
        mBus = OttoBus_.getInstance_(getActivity());
        mAdapter = ShopListAdapter_.getInstance_(getActivity());
        mPresenter = ShopPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null; none of these is null-checked
        // here.
        mBackground = ((RelativeLayout) hasViews.findViewById(R.id.background));
        mList = ((RecyclerView) hasViews.findViewById(R.id.list));
        mEmpty = ((TextView) hasViews.findViewById(R.id.empty));
        mLoading = ((ProgressBar) hasViews.findViewById(R.id.loading));
        // Base first, then the list's layout manager, then this fragment's adapter and request.
        afterViews();
        afterViewsAtParent();
        afterViewsAtChild();
    }

    private void injectFragmentArguments_() {
        // With no arguments, or no shopType key, the field keeps its current value. The
        // containsKey check avoids getInt's default of 0 for a missing key.
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(SHOP_TYPE_ARG)) {
                shopType = args_.getInt(SHOP_TYPE_ARG);
            }
        }
    }

    @Override
    public void setData(final List<Shop> data) {
        // The list reference, not a copy, goes to the superclass on the main thread. Changes the
        // caller makes before the runnable runs are seen there.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ShopFragment_.super.setData(data);
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ShopFragment>
    {


        @Override
        public ShopFragment build() {
            // Creates the subclass, so the argument reading and view binding above run for the
            // built fragment.
            ShopFragment_ fragment_ = new ShopFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ shopType(int shopType) {
            // Example: builder().shopType(2).build() gives a fragment whose arguments hold
            // shopType 2, which init_ copies into the field.
            args.putInt("shopType", shopType);
            return this;
        }

    }
}
