/*
 * Lets the user pick a month and a day in a dialog: afterViews sets up two pickers from the month
 * and day arguments and keeps the day range in step with the chosen month, and confirm reports the
 * chosen pair to an optional listener before dismissing. The picker dividers are recolored through
 * reflection.
 */
package hk.com.fenvolor.mrm.ui.fragment;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.NumberPicker;

import hk.com.fenvolor.mrm.R;

import java.lang.reflect.Field;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

/**
 * Date Dialog Fragment
 *
 */
@EFragment(R.layout.fragment_date_dialog)
public class DateDialogFragment extends DialogFragment {
	
	@ViewById(R.id.month)
	NumberPicker mMonthPicker;
	
	@ViewById(R.id.day)
	NumberPicker mDayPicker;
	
	@FragmentArg
	int month;
	
	@FragmentArg
	int day;
	
	@ColorRes(R.color.mask)
	int mDividerColor;

	private OnDateChangeListener onDateChangeListener;

	@AfterViews
	void afterViews() {
		mMonthPicker.setMinValue(1);
		mMonthPicker.setMaxValue(12);
		mMonthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {
				// When the month changes, the day's upper bound follows it; for example, switching
				// from January to April lowers it from 31 to 30, and NumberPicker pulls a chosen
				// day of 31 down to 30.
				mDayPicker.setMaxValue(calculateMonthDay(newVal));
			}


		});
		mDayPicker.setMinValue(1);
		mDayPicker.setMaxValue(31);
		// setValue does not call the listener, so the day range is capped to the month here,
		// before the day is restored.
		mMonthPicker.setValue(month);
		mDayPicker.setMaxValue(calculateMonthDay(month));
		mDayPicker.setValue(day);
		
		setDividerColor(mMonthPicker, mDividerColor);
		setDividerColor(mDayPicker, mDividerColor);
		// Drops the dialog's title bar so that only the pickers show.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	}
	
	@Click(R.id.confirm)
	void confirm() {
		// With no listener set, confirm only closes the dialog.
		if(onDateChangeListener!=null){
			onDateChangeListener.onChange(mMonthPicker.getValue(),
					mDayPicker.getValue());
		}
		dismiss();
	}
	
	// Replaces the picker's private selection divider via reflection
	private void setDividerColor(NumberPicker picker, int color) {
	    // Scans NumberPicker's declared fields by name; if none matches, the picker keeps its
	    // default divider, and a failed set is only logged.
	    java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
	    for (Field pf : pickerFields) {
	        if (pf.getName().equals("mSelectionDivider")) {
	            pf.setAccessible(true);
	            try {
	                ColorDrawable colorDrawable = new ColorDrawable(color);
	                pf.set(picker, colorDrawable);
	            } 
	            catch(Exception e) {
	                e.printStackTrace();
	            }
	            break;
	        }
	    }
	} 

	public DateDialogFragment setOnDateChangeListener(
			OnDateChangeListener onDateChangeListener) {
		this.onDateChangeListener = onDateChangeListener;
		return this;
	}

	/**
	 * Gives the largest day in a month without regard to any year: 2 gives 29; 4, 6, 9 and 11 give
	 * 30; any other value, including out-of-range ones, gives 31.
	 */
	private int calculateMonthDay(int month) {
		int maxValue = 31;
		switch (month) {
		case 2:
			maxValue = 29;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			maxValue = 30;
			break;
		}
		return maxValue;
	}

	public interface OnDateChangeListener {

		void onChange(int month, int day);

	}
}
