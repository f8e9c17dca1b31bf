/*
 * Shows a SingleChoiceDialog of the rotation type in a real FragmentActivity, then checks its list
 * against the rotation_option array. Clicking the third item must pass the dialog type and index 2
 * to the callback. The main looper is idled after show and after the click, so the fragment
 * transaction and the click handling both complete.
 */
package kr.ixtevio.lib.zoneplayer.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** The settings' rotation choice: the dialog lists auto/landscape/portrait and reports the index. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SingleChoiceDialogTest {

	@Test
	public void rotationChoiceIsReportedByIndex() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// An AppCompat AlertDialog needs an AppCompat theme on its host activity.
		activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
		// The callback stores its type and index here; -1 means it was never called.
		final int[] result = {-1, -1};
		// Zero is passed as the second argument of getInstance.
		SingleChoiceDialog dialog = SingleChoiceDialog.getInstance(SingleChoiceDialog.TYPE_ROTATION, 0,
				(type, index) -> { result[0] = type; result[1] = index; });
		dialog.show(activity.getSupportFragmentManager(), "SINGLE_CHOICE_DIALOG");
		// Idling commits the fragment transaction so that getDialog returns the created dialog.
		shadowOf(Looper.getMainLooper()).idle();

		ListView list = ((AlertDialog) dialog.getDialog()).getListView();
		assertEquals(3, list.getAdapter().getCount());
		// The item at position 2 equals the third entry of the rotation_option array.
		assertEquals(activity.getResources().getStringArray(kr.ixtevio.lib.zoneplayer.R.array.rotation_option)[2],
				list.getAdapter().getItem(2));
		// Clicks position 2 with id 2, just as a tap on the third row would.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(SingleChoiceDialog.TYPE_ROTATION, result[0]);
		assertEquals(2, result[1]);
	}
}
