/*
 * Drives the 3D product screens under Robolectric and checks them through the static
 * UnityPlayer.lastMessages list, where every message the app sends to the scene is recorded with
 * the "GetMessage.AndroidToUnity:" prefix. Every test first calls startApp, which launches
 * MainActivity and then clears that list, so later checks see only what the screen under test
 * sent. The tests then feed scene messages back through sendMessageToAndroid and answer the
 * gallery and crop intents by hand in pickLogo. The results are read from dialogs, toasts, started
 * intents, the SystemDao help flag and the cart rows.
 */
package cn.com.galvetix.zzsj.sections.product;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.database.SystemDao;
import cn.com.galvetix.zzsj.sections.custom.ReadonlyDetail3DActivity;
import cn.com.galvetix.zzsj.sections.main.MainActivity;
import cn.com.galvetix.zzsj.widget.HelpDialog;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 3D screens with the Unity stand-in: what the scene is told and what its messages do. */
public class Product3DJobsTest extends ProductJobsBase {

    /** The main screen first: it makes the one Unity player. */
    private MainActivity startApp() throws Exception {
        // MainActivity has to come before any 3D screen, because the 3D screens later find the
        // Unity player it creates in their own unityContainer.
        MainActivity main = launch(MainActivity.class);
        // Clearing after the launch drops whatever MainActivity told the scene, so sceneTold only
        // matches messages from the screen opened next; the list is static and shared by every
        // screen.
        UnityPlayer.lastMessages.clear();
        return main;
    }

    private static String title(Activity activity) {
        // Joins every text in the navigation bar into the list's toString form, so callers check
        // with contains rather than equals.
        return texts(activity.findViewById(R.id.navigationBar)).toString();
    }

    private static void writeImage(File file) throws Exception {
        // A 64x64 opaque bitmap saved as a PNG at quality 100 gives a real image file, used both
        // as the picked photo and as the crop output.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xffcc3333);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /** Picks a gallery photo on the picker sheet and crops it, answering as the gallery and the cropper would. */
    private void pickLogo(final Activity screen) throws Exception {
        // Item 1 of the picker sheet is the gallery entry, as the ACTION_PICK check below
        // confirms; the sheet must already be the latest dialog, opened either by the scene's
        // pickCustomLogo message or by choosing the custom pattern value.
        shadowOf((AlertDialog) latestDialog()).clickOnItem(1);
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(screen.getExternalCacheDir(), "photo.png");
        writeImage(photo);
        // Answers the pick as the gallery would, with RESULT_OK and a file Uri for the photo just
        // written; the app reacts by starting the crop step.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The crop intent is started only after the result has been handled, so the test waits for
        // a start before taking it.
        waitStarted();
        Intent crop = nextStarted();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Answers as the cropper would: it writes a PNG at the path the app put in EXTRA_OUTPUT
        // and returns RESULT_OK with no data, so the app has to read the crop from that output
        // file.
        writeImage(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
        // Once the crop is handled, the app tells the scene customLogoPicked with the file name
        // custom_logo.png, and the next line checks that this file exists in the external files
        // dir.
        waitFor("the logo", told("customLogoPicked:custom_logo.png"));
        assertTrue(new File(screen.getExternalFilesDir(null), "custom_logo.png").exists());
    }

    @Test
    public void showcaseTellsSceneShowsShoeHelpAndBottomButtonsWork() throws Exception {
        startApp();
        // Built by hand instead of with launchWithProduct so the controller can pause the activity
        // at the end; setup runs it through create, start and resume with product "4" as the
        // serializable "product" extra.
        ActivityController<ProductDetailActivity3D> controller = Robolectric.buildActivity(ProductDetailActivity3D.class,
                new Intent(app, ProductDetailActivity3D.class).putExtra("product", fetchProduct("4"))).setup();
        ProductDetailActivity3D screen = controller.get();
        assertTrue(title(screen), title(screen).contains("3D展示效果"));
        // Showcase mode tells the scene "detail:", while product 3's custom-made mode sends
        // "customDetail:" instead.
        assertTrue(sceneTold("detail:3,4"));
        // backgroundState:1 is sent later than the detail message, so it is polled.
        waitFor("the scene shown", told("backgroundState:1"));
        assertTrue(sceneTold("exitFullScreen"));
        ViewGroup container = (ViewGroup) screen.findViewById(R.id.unityContainer);
        // The Unity player is placed as the first child of unityContainer, and its currentActivity
        // is switched to this screen.
        assertTrue(container.getChildAt(0) instanceof UnityPlayer);
        assertSame(screen, UnityPlayer.currentActivity);
        // The shoe help appears only after a delay, so the test polls for it; the next test closes
        // the screen before that delay has passed.
        waitFor("the shoe help", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return latestDialog() instanceof HelpDialog;
            }
        });
        // Showing the help stores "30001" under help_product_detail_3d_shoe; when the help never
        // shows, the value stays empty.
        assertEquals("30001", new SystemDao(app).getValue("help_product_detail_3d_shoe"));

        click(screen, R.id.shopCartButton);
        Dialog dialog = latestDialog();
        // In showcase mode the cart button opens the SKU dialog with a single submit button.
        assertTrue(dialog instanceof SKUDialog && dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.submitButton).getVisibility());
        dialog.dismiss();
        // In showcase mode the detail button finishes the screen, whereas in custom-made mode it
        // starts the 2D detail.
        click(screen, R.id.detailButton);
        assertTrue(screen.isFinishing());
        controller.pause();
        // backgroundState:0 must be the very last message recorded, so pausing the screen is the
        // final thing it tells the scene.
        assertEquals("GetMessage.AndroidToUnity:backgroundState:0", UnityPlayer.lastMessages.get(UnityPlayer.lastMessages.size() - 1));
    }

    @Test
    public void showcaseClosedBeforeItsHelpIsDueShowsNoHelp() throws Exception {
        startApp();
        ActivityController<ProductDetailActivity3D> controller = Robolectric.buildActivity(ProductDetailActivity3D.class,
                new Intent(app, ProductDetailActivity3D.class).putExtra("product", fetchProduct("4"))).setup();
        click(controller.get(), R.id.detailButton);
        // The screen is finished and destroyed before its help delay has run.
        controller.pause().stop().destroy();
        // Advancing the main looper by 3 seconds runs any delayed work that is still pending; the
        // empty value shows that no help was recorded once the screen was gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("", new SystemDao(app).getValue("help_product_detail_3d_shoe"));
    }

    @Test
    public void customMadeSceneChoosesSpecValueAndDetailButtonOpens2D() throws Exception {
        startApp();
        // Product 3 opens custom-made mode, which shows the 3D定制 title and sends customDetail.
        ProductDetailActivity3D screen = launchWithProduct(ProductDetailActivity3D.class, "3");
        assertTrue(title(screen), title(screen).contains("3D定制"));
        assertTrue(sceneTold("customDetail:2,3"));

        // A specValChanged message from the scene selects value 62 on the Android side, so the buy
        // dialog's summary reads 量体定制,无 without any tap inside the dialog.
        screen.sendMessageToAndroid("specValChanged:62");
        click(screen, R.id.buyButton);
        assertEquals("已选择: 量体定制,无", ((TextView) latestDialog().findViewById(R.id.skuInfoTextView)).getText());
        latestDialog().dismiss();

        click(screen, R.id.detailButton);
        // The 2D detail receives the same product, with id "3".
        Intent detail = nextStarted();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", ((Product) detail.getSerializableExtra("product")).getId());
    }

    @Test
    public void scenePickCustomLogoProcessesThePickedImage() throws Exception {
        startApp();
        ProductDetailActivity3D screen = launchWithProduct(ProductDetailActivity3D.class, "3");
        // The scene can ask for a logo on its own; this opens the same picker sheet that pickLogo
        // then works through.
        screen.sendMessageToAndroid("pickCustomLogo");
        pickLogo(screen);
    }

    @Test
    public void customValueUploadsLogoThenAddsToCart() throws Exception {
        login();
        startApp();
        ProductDetailActivity3D screen = launchWithProduct(ProductDetailActivity3D.class, "3");
        click(screen, R.id.shopCartButton);
        Dialog dialog = latestDialog();
        choose(dialog, "自定义图案");
        // Choosing a value in the dialog works in the other direction: the dialog tells the scene
        // specValChanged with that value's id, here 72.
        assertTrue(sceneTold("specValChanged:72"));
        pickLogo(screen);
        // On submit, the logo is uploaded and then the row is added, so the stored customLogo
        // starts with the "logo/" path rather than the local name custom_logo.png.
        tap(dialog.findViewById(R.id.submitButton));
        waitToast("加入购物车成功");

        List<Product> rows = cartRows();
        Product added = rows.get(rows.size() - 1);
        assertEquals("3", added.getId());
        // The SKU path joins the chosen value ids with a comma; 72 is the custom pattern value
        // chosen above.
        assertEquals("61,72", added.getSelectedSKU().getPath());
        assertTrue(added.getCustomLogo(), added.getCustomLogo().startsWith("logo/"));
    }

    @Test
    public void deselectingEveryCustomValueAsksForTheSpecAgain() throws Exception {
        startApp();
        ProductDetailActivity3D screen = launchWithProduct(ProductDetailActivity3D.class, "3");
        click(screen, R.id.shopCartButton);
        Dialog dialog = latestDialog();
        choose(dialog, "修身");
        choose(dialog, "无");
        // After these two choices neither spec counts as chosen, so the summary asks for both 版型
        // and 图案.
        assertEquals("请选择: 版型/图案", ((TextView) dialog.findViewById(R.id.skuInfoTextView)).getText());
        tap(dialog.findViewById(R.id.submitButton));
        // The refusal toast names only 版型, the first spec still missing, and the dialog stays
        // open.
        assertEquals("请选择版型", latestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void fullScreenButtonShowsSceneFullScreenAndExits() throws Exception {
        startApp();
        ProductDetailActivity3D screen = launchWithProduct(ProductDetailActivity3D.class, "4");
        // The full-screen control is the navigation bar's right-hand button, found by its gravity.
        tap(navButton(screen.getWindow().getDecorView(), Gravity.RIGHT));
        UnityFullScreenActivity full = follow(UnityFullScreenActivity.class);
        assertTrue(sceneTold("fullScreen"));
        // The single Unity player moves into the full-screen activity's own unityContainer.
        assertTrue(((ViewGroup) full.findViewById(R.id.unityContainer)).getChildAt(0) instanceof UnityPlayer);
        click(full, R.id.exitButton);
        assertTrue(full.isFinishing());
    }

    @Test
    public void readonlyPreviewOfCustomCartRowDownloadsItsLogo() throws Exception {
        MainActivity main = startApp();
        // As a tap on a custom-made cart row opens it.
        ReadonlyDetail3DActivity.open(main, "3", "62,72", "logo/seed.png", false);
        // open was given product "3", SKU path "62,72", the remote logo "logo/seed.png" and false;
        // follow picks up the activity that this call started.
        ReadonlyDetail3DActivity screen = follow(ReadonlyDetail3DActivity.class);
        assertTrue(sceneTold("goHome"));
        // goHome is sent at once, but the readonly message waits for the logo download; it carries
        // the local name custom_logo.png instead of the remote path, and 0 where open was given
        // false.
        waitFor("the scene told", told("readonlyCustomDetail:3;62,72;custom_logo.png;0"));
        assertTrue(sceneTold("backgroundState:1"));
        assertTrue(((ViewGroup) screen.findViewById(R.id.unityContainer)).getChildAt(0) instanceof UnityPlayer);
    }
}
