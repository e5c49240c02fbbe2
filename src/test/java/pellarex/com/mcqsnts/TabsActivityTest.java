/*
 * Opens Mathematics the way a user would, from the first cell of the general grid in Subjects, and
 * starts the TabsActivity that the tap asks for. Tests reach each tab's fragment through the
 * activity's adapter and the static pager. They read rows by asking the list's adapter to draw
 * them afresh, so a row always shows the fragment's current state after a click. The tests cover,
 * in turn, the study tab, the quiz's counting and result card, the card's buttons with their
 * interstitials, and the per-card share menu with its storage permission.
 */
package pellarex.com.mcqsnts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

/** Jobs 4 to 6: a subject opens in two tabs, the MCQs to study and the timed quiz. */
@RunWith(RobolectricTestRunner.class)
public class TabsActivityTest {
    private TabsActivity tabs;

    /** Opens a subject as a user does: a tap on its cell in the general grid. */
    @Before
    public void openMathematics() throws Exception {
        // The manifest's providers are set up before any activity runs, as at an app's start.
        AppHost.startProviders();
        Subjects subjects = Robolectric.buildActivity(Subjects.class).setup().get();
        GridView grid = subjects.findViewById(R.id.lvSubjects);
        // The cell at position 0 is Mathematics, whose subject id is 1.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent intent = shadowOf(subjects).getNextStartedActivity();
        assertEquals("1", intent.getStringExtra("Subid"));
        assertEquals("Mathematics", intent.getStringExtra("subjectName"));
        tabs = AppHost.start(intent);
    }

    private Fragment page(int position) {
        // Casting what the adapter hands back gives the live page fragment, whose view holds the
        // lists.
        return (Fragment) tabs.adapter.instantiateItem(TabsActivity.pager, position);
    }

    private ListView list(int position) {
        // Tab 0, the study page, holds list; tab 1, the quiz page, holds list_normal.
        return page(position).getView().findViewById(position == 0 ? R.id.list : R.id.list_normal);
    }

    /** The row of a question, as the list's adapter draws it now. */
    private static View row(ListView list, int index) {
        return list.getAdapter().getView(index, null, list);
    }

    private static RadioButton option(View row, int id) {
        return row.findViewById(id);
    }

    @Test
    public void theSubjectOpensTitledInTwoTabs() {
        assertEquals("Mathematics", tabs.getTitle().toString());
        TabLayout tabLayout = tabs.findViewById(R.id.tabs);
        assertEquals(2, tabLayout.getTabCount());
        assertEquals("MCQs", tabLayout.getTabAt(0).getText().toString());
        assertEquals("Quiz", tabLayout.getTabAt(1).getText().toString());
        assertTrue(page(0) instanceof SimpleMcqs);
        assertTrue(page(1) instanceof NormalQuiz);
    }

    private static final int[] OPTIONS = {R.id.optA, R.id.optB, R.id.optC, R.id.optD};
    private static final int[] MARKS = {R.id.ivoptA, R.id.ivoptB, R.id.ivoptC, R.id.ivoptD};

    private static int rightIndex(View row) {
        String correct = ((TextView) row.findViewById(R.id.answer)).getText().toString();
        int i = 0;
        // The option whose label equals the hidden answer text is the right one. The loop assumes
        // one of the four matches.
        while (!option(row, OPTIONS[i]).getText().toString().equals(correct)) {
            i++;
        }
        return i;
    }

    /** Picks, in a question's row, its right option or a wrong one; returns the index picked. */
    private static int answer(View row, boolean right) {
        // A wrong pick is the next option round the four: with the right one at D, index (3 + 1) %
        // 4 = 0 picks A.
        int index = right ? rightIndex(row) : (rightIndex(row) + 1) % 4;
        option(row, OPTIONS[index]).performClick();
        return index;
    }

    private void assertMarked(View row, int index, int color, int mark) {
        assertTrue(option(row, OPTIONS[index]).isChecked());
        // Both the option's text colour, resolved from the colour resource, and the mark icon
        // beside it are checked.
        assertEquals(tabs.getResources().getColor(color), option(row, OPTIONS[index]).getCurrentTextColor());
        ImageView shown = row.findViewById(MARKS[index]);
        assertEquals(mark, shadowOf(shown.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void studyTabListsEveryQuestionAndMarksAnswers() {
        ListView list = list(0);
        // The study tab lists all 22 questions of subject 1.
        assertEquals(22, list.getAdapter().getCount());
        assertEquals("What is 12 × 7?", ((TextView) row(list, 0).findViewById(R.id.mcqsText)).getText().toString());
        int right = answer(row(list, 0), true);
        assertMarked(row(list, 0), right, R.color.correct_ans, R.drawable.correctans);
        int wrong = answer(row(list, 1), false);
        assertMarked(row(list, 1), wrong, R.color.wrong_ans, R.drawable.wrongans);

        SwipeRefreshLayout swipe = page(0).getView().findViewById(R.id.activity_main_swipe_refresh_layout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(22, list(0).getAdapter().getCount());
        // -1 is RadioGroup's id for no checked button.
        assertEquals("a refresh reloads the questions, unanswered", -1, ((RadioGroup) row(list(0), 0).findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
    }

    private AlertDialog submit() {
        page(1).getView().findViewById(R.id.btnsubmit).performClick();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses a button of the result card; the dialog hands the click on through the main looper. */
    private static void press(AlertDialog card, int which) {
        card.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(AlertDialog card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void quizCountsOneAnswerAQuestionAndShowsTheResultCard() {
        // Moving to the quiz tab fires the activity's page listener, which tells the quiz fragment
        // it became visible.
        TabsActivity.pager.setCurrentItem(1);
        ListView list = list(1);
        assertEquals("20 of the subject's 22 questions", 20, list.getAdapter().getCount());

        answer(row(list, 0), true);
        answer(row(list, 1), false);
        // The quiz keeps its tallies in static fields, which the test reads directly.
        assertEquals(1, NormalQuiz.correct);
        assertEquals(1, NormalQuiz.wrong);
        View answered = row(list, 1);
        assertEquals("after a wrong pick the right option shows green", Color.GREEN,
                option(answered, OPTIONS[rightIndex(answered)]).getCurrentTextColor());
        for (int id : OPTIONS) {
            // Only the checked option stays clickable, so a question can be answered only once.
            assertEquals(option(answered, id).isChecked(), option(answered, id).isClickable());
        }

        AlertDialog card = submit();
        assertEquals("1", text(card, R.id.txtcorrect));
        assertEquals("1", text(card, R.id.txtwrong));
        // One right answer of 20 gives 1 × 5 = 5 of 100. Two attempted leaves 20 − 2 = 18 not
        // attempted.
        assertEquals("5/100", text(card, R.id.txtresult));
        assertEquals("2", text(card, R.id.txttotlattmp));
        assertEquals("18", text(card, R.id.txtnotattem));
        // The elapsed time shows as hours:minutes:seconds and is well under a minute here.
        assertTrue(text(card, R.id.timertime).matches("0:0:\\d+"));
        assertEquals("FAIL.. Try Again", text(card, R.id.finalres));

        press(card, DialogInterface.BUTTON_POSITIVE);
        // TRY AGAIN clears both tallies and reloads 20 unanswered questions.
        assertEquals(0, NormalQuiz.correct + NormalQuiz.wrong);
        assertEquals(20, list(1).getAdapter().getCount());
        assertEquals("nothing answered after TRY AGAIN", -1, ((RadioGroup) row(list(1), 1).findViewById(R.id.radioGroup)).getCheckedRadioButtonId());

        // With the tally set directly to 10 right, i.e. 50 of 100, the card shows the passing
        // message.
        NormalQuiz.correct = 10;
        assertEquals("Congratulations...", text(submit(), R.id.finalres));
    }

    @Test
    public void resultCardButtonsAndTheirInterstitials() {
        TabsActivity.pager.setCurrentItem(1);
        NormalQuiz quiz = (NormalQuiz) page(1);
        // Six TRY AGAIN presses in a row. Interstitial is set from the 3rd press on, and
        // mInterstitial only on the 6th.
        for (int press = 1; press <= 6; press++) {
            press(submit(), DialogInterface.BUTTON_POSITIVE);
            assertEquals("an Audience Network interstitial from the 3rd press", press >= 3, quiz.Interstitial != null);
            assertEquals("a MoPub interstitial on the 6th", press == 6, quiz.mInterstitial != null);
        }
        // After the sixth press the stored UsedCount reads 0.
        assertEquals(0, tabs.getSharedPreferences("progress", 0).getInt("UsedCount", -1));

        press(submit(), DialogInterface.BUTTON_NEUTRAL);
        // MCQs moves the static pager back to the study tab.
        assertEquals("MCQs goes to the first tab", 0, TabsActivity.pager.getCurrentItem());
        TabsActivity.pager.setCurrentItem(1);
        press(submit(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue("HOME closes the subject", tabs.isFinishing());
    }

    /** Taps the card of the first question shown on a tab, then, if a menu pops up, its item. */
    private Intent share(int tab, int item) {
        // A short idle lets the list lay out its rows, since getChildAt returns only views that
        // have been laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list(tab).getChildAt(0).findViewById(R.id.card_view).performClick();
        PopupWindow popup = shadowOf(tabs.getApplication()).getLatestPopupWindow();
        // Item 0 means tap only; the test then checks what the tap did without a menu.
        if (item != 0) {
            ListView menu = (ListView) popup.getContentView();
            for (int i = 0; i < menu.getCount(); i++) {
                if (((MenuItem) menu.getItemAtPosition(i)).getItemId() == item) {
                    // The popup's list holds MenuItem objects, so the item is found by its id and
                    // clicked by its position.
                    menu.performItemClick(null, i, i);
                }
            }
        }
        // This is null when neither the tap nor the item started anything.
        return shadowOf(tabs).getNextStartedActivity();
    }

    @Test
    public void aCardTapAsksForStorageThenSharesThreeWays() {
        share(0, 0);
        // Without the storage permission, the first tap asks for it and shows neither the menu nor
        // a toast.
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(tabs).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(shadowOf(tabs.getApplication()).getLatestPopupWindow());
        assertNull(ShadowToast.getLatestToast());
        // Once a rationale should be shown, a tap gives a toast and still no menu.
        shadowOf(tabs.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        share(0, 0);
        assertEquals("accept permission to share MCQs", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tabs.getApplication()).getLatestPopupWindow());

        shadowOf(tabs.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        Intent others = share(0, R.id.others);
        assertEquals(Intent.ACTION_CHOOSER, others.getAction());
        String text = ((Intent) others.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        View first = row(list(0), 0);
        // The shared text is expected to hold the question and its four options in this layout.
        String question = ((TextView) first.findViewById(R.id.mcqsText)).getText() + "\n\n A. " + option(first, R.id.optA).getText()
                + "\n B. " + option(first, R.id.optB).getText() + "\n C. " + option(first, R.id.optC).getText()
                + "\n D. " + option(first, R.id.optD).getText();
        assertTrue(text, text.contains(question));

        // The host's MediaStore: the picture's bytes land here.
        Uri picture = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        shadowOf(tabs.getContentResolver()).registerOutputStream(picture, gallery);
        // The picture share is made from the first card on the quiz tab.
        TabsActivity.pager.setCurrentItem(1);
        Intent whatsapp = share(1, R.id.whatapp);
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals("image/jpeg", whatsapp.getType());
        assertEquals(picture, whatsapp.getParcelableExtra(Intent.EXTRA_STREAM));
        // JPEG data begin with the byte 0xFF of the start-of-image marker, so the first byte shows
        // an image was written through the resolver.
        assertEquals("a JPEG was written", (byte) 0xFF, gallery.toByteArray()[0]);

        // With no Facebook app here, the SDK's ShareDialog starts its own activity with the reason.
        Intent facebook = share(0, R.id.fb);
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        // The arguments bundle is expected to carry an error description.
        assertNotNull(facebook.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getString("error_description"));
    }
}
