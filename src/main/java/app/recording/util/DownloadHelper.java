/*
 * Records a live HTTP stream into a local .ts file for a set number of minutes, reports progress
 * and the result through notifications and toasts, and retries failed attempts after a pause; it
 * also loads EPG programme data into a LocalDatabase. k0 sets the retry limit and creates a
 * RecordingSession, whose constructor starts a DownloadTask. That task's onPreExecute builds the
 * notification and timers and clears the stop flag, doInBackground copies bytes until the time
 * runs out or a stop is seen, and onPostExecute either reports the result or schedules another
 * DownloadTask ten seconds later. The loop polls the CANCELLED boolean in the default
 * SharedPreferences as its stop signal, and the attempts and timers share the helper's instance
 * fields retryCount, retrying and secs, which persist across attempts. EpgLoadTask parses
 * programmes and hands a non-empty list to a nested SaveEpgTask that writes it on the thread pool,
 * while FocusScaleListener enlarges tagged views while they hold focus.
 */
package app.recording.util;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import app.database.local.LocalDatabase;

import com.eggziepanels.smartersspacetv.R;
import com.nst.iptvsmarterstvbox.model.callback.GetEpisdoeDetailsCallback;
import com.nst.iptvsmarterstvbox.model.pojo.XMLTVProgrammePojo;
import com.nst.iptvsmarterstvbox.view.activity.CheckAppupdateActivity;
import com.nst.iptvsmarterstvbox.view.activity.MultiUserActivity;
import com.nst.iptvsmarterstvbox.view.activity.NewDashboardActivity;
import com.nst.iptvsmarterstvbox.view.activity.NotificationActivity;
import com.nst.iptvsmarterstvbox.view.activity.RateUsActivity;
import com.nst.iptvsmarterstvbox.view.activity.RecordingActivity;
import com.nst.iptvsmarterstvbox.view.activity.VodActivityNewFlowSubCategories;
import com.nst.iptvsmarterstvbox.view.adapter.RecordingAdapter;
import com.nst.iptvsmarterstvbox.view.ijkplayer.activities.NSTIJKPlayerSkyActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import o.m_2;

import app.model.state.shared.AppState;
import app.model.epg.EpgParser;

import protect.strings.StringDecoder;

/**
 * Recording state lives in instance fields, so every RecordingSession started from one
 * DownloadHelper shares retryCount, retrying, maxRetries, secs and settingsPrefs; the static
 * fields instead are shared by the whole process.
 */
public class DownloadHelper {

    public static PopupWindow popupWindow;
    public static SharedPreferences sharedPrefs;
    public static SharedPreferences appPrefs;
    public static AppState appState;
    public static AsyncTask updateTask;
    public static AsyncTask syncTask;
    public static AsyncTask refreshTask;
    public static AsyncTask epgLoadTask;
    public static boolean isRunning;
    /**
     * Refers to the most recent SaveEpgTask started by EpgLoadTask.onPostExecute; each successful
     * load with programmes replaces the reference.
     */
    public static AsyncTask epgSaveTask;
    public static Dialog dialog;
    /**
     * Holds 171 slots filled once by the static initializer, each with the decoded form of the
     * encoded entry at the same index.
     */
    private static String[] decodedStrings;
    /**
     * The default SharedPreferences, assigned by each RecordingSession constructor before its
     * first DownloadTask runs and reassigned on every chunk read; the failure paths of
     * doInBackground write the CANCELLED flag through it, so it has to be set before any attempt
     * starts.
     */
    public SharedPreferences settingsPrefs;
    /**
     * Retries scheduled since the last chunk was written; the delayed retry runnable adds one, and
     * a chunk written or a stop seen in the loop resets it to 0, so the limit applies to
     * consecutive failed attempts only.
     */
    public int retryCount = 0;
    /**
     * Set when an attempt fails on a non-200 reply or an exception, and cleared when a chunk is
     * written or a stop is seen. While true it suppresses the start and result toasts, routes
     * onPostExecute to the retry logic, makes the progress timer shrink the remaining duration,
     * and keeps an existing output file from being renamed so the retry appends to it.
     */
    public boolean retrying = false;
    /**
     * Upper bound on retryCount, 5 unless k0 replaces it; read through d(...), so onPostExecute
     * compares against the value k0 stored last.
     */
    public int maxRetries = 5;
    /**
     * One-element array used as a mutable counter of recorded seconds, starting at 1 and bumped
     * once per progress tick through e(...). Because it lives on the helper, it keeps counting
     * across retry attempts, which lets the remaining duration be derived from it.
     */
    public int[] secs = {1};
    public String message = "";
    public ArrayList<String> items = new ArrayList<>();

    // Decodes the protected string table once when the class is loaded.
    static {
        // Each encoded entry is decoded by StringDecoder.decode and stored by index, so any read
        // of decodedStrings depends on the position of its entry within this array.
        String[] encodedStrings = {"ScKit-c33abb9cb48162db4aa3e5c7d49ab05d", "ScKit-65938dc84ec1a05b16c3a244a86fe842", "ScKit-46631b38ee45bc25d6e05360e3eba6e3", "ScKit-ba3410019fc8f5fd4020bcdf3bae30e3", "ScKit-2502162a3c83da36e6a1d1bd29216ee4", "ScKit-17aa3d1e03cf4cf0a87bb7c0264bbda5", "ScKit-7c8cd27c1be472b2d2b94a624a378076", "ScKit-a3249060cbba122257e9c21d7f74c7c0", "ScKit-fac53a39594863c338ea61a5f702c6bc", "ScKit-e453ae1c61f5150174147521b670b64d", "ScKit-601f1e944b6c1b300018637c21f2c633", "ScKit-81ac96ae88c0fac7e227efac599de0f3", "ScKit-d5fe08fcc9c8527e6e6709d35450675a", "ScKit-2fe885b7701f8da803e888809489cf68", "ScKit-ef09306134c50b836af47046cbc86e2d", "ScKit-b08e0c756c27bea623ac42b5c06996b4", "ScKit-6ef876f5659c12dcc7d9d0c757478101", "ScKit-4679ed79746f3d23aa68a324566cbd2d", "ScKit-6ec21e191292f11a6744943d63f13089", "ScKit-f8b28692757a7974d0cb9aff658f538e", "ScKit-b18889acee58da9fc07304e5a5fd04e7", "ScKit-6f0217bdaf573c44108d6e06566a65ea", "ScKit-c17888c4fd26dcdfd9b4f30bdc4ce4bc", "ScKit-23ee4674d94da177fd9443904c941331", "ScKit-3fe95e73f38b41824dd0aee881331feb", "ScKit-87c7752406f9fbae6d35198d0c4c4bea", "ScKit-d4baa856a9f43cb237b25acb29df7c8f", "ScKit-4af27a950389959186f2cd7070e43597", "ScKit-c9224464d2ef56461736e3739bf6ce84", "ScKit-9b7f4b483a16c6f5d512f616745fcc23", "ScKit-c2accda6a9e89cfc3fff20c83a5d7066", "ScKit-9ff646fc25de8393aa612208234d16f37cf41b734b71cc317c3a369c286f74df", "ScKit-b0e9a6afe78f8cb84f18325380f43e60", "ScKit-3cd7e339b91cf434945fd4dcbdfb686e", "ScKit-41d4b02fc6a923e0ee1f4ae521fd57b2", "ScKit-a3fa0d8679ee27129a7fe333b33cfcb0", "ScKit-3720c1c078ac569bee15f5bfabcb8c0d", "ScKit-a1764cf5911a436bc86d5bc36d81048e", "ScKit-90370a499ae36182695613c1b9bccd9c", "ScKit-52c9f9793cec86295b6141cbe5347715", "ScKit-bd0875b25c27b15b500bebb647c1623c", "ScKit-02aaa75e9d1adf4405c147e221114e6e", "ScKit-6f23a29a82ecbacacfda935eda3e4ea4", "ScKit-ed9d2ca7e9f2d0800ae6ee0f6db9e102", "ScKit-a4df7939f1353f7fe6d5c71c50c27bd8", "ScKit-43d0ade798b8d57d1ef36b5aa0d2ca59", "ScKit-a3023c87594a59412fa7e9ede3259042", "ScKit-e9a44b8858b123ec12c93df5fe293687", "ScKit-05c7841b8be5c6b1f0ad83fce3b846e7", "ScKit-7b93aa73336cc23da886625164365c19", "ScKit-c6d5a962cb393b0e7c03c48ed1cc47fe", "ScKit-0152b8e423b3126f12b1c9c00c4aef08", "ScKit-d9467c0aea2bea0ea277e2d045ed7d21", "ScKit-18db97672fa7614b7576ae0e7ecce6da", "ScKit-d744bfff34e56861c63876c6c1784830", "ScKit-73b56f4aa8b6b5cd3508a5f1b0dc67c0", "ScKit-5b71bd0661fe26414d2a3d750098e516", "ScKit-3127f2c777e91ac15e0e7d5f6721063e3bd11c5b394cab2810c5684ff09ef45a", "ScKit-6e080caeccab9492eaa1570fed1620e7", "ScKit-793cec4539d6935ecfbacbecb5fe13ca", "ScKit-504bbfa6656a1dc59c1e13b5148b1cf282833f86cffbc89b38d2bda09712600d", "ScKit-c6b192de3538acf01f5a7619179a2386", "ScKit-8057eb892a516bb68fb5f6dc21854032", "ScKit-14712c4eb7755830f8a989ada6d5e25a7cf41b734b71cc317c3a369c286f74df", "ScKit-e18017ecd6b1dac2b6f4f153349763d1", "ScKit-616e30f27aa0c668c9a6ec35daadebfc", "ScKit-fa2215cb1d82732a3e5885665e0eaf5a", "ScKit-dcda8cc7ebeb226111e9205c10087c13", "ScKit-461ee1dd121cc9240a495c3b2bb57b467cf41b734b71cc317c3a369c286f74df", "ScKit-49102769232cf2a1d76f3f544082bb9d", "ScKit-7497473d471fad06c4a6860825b03f36", "ScKit-2d9e5ffdd173f57aec57b6692d22d19a", "ScKit-e50009ec5cc94b09a77a4cfe8a313304", "ScKit-93d2d9fb48137994b3ce924f3af561f42f01a7470f1a430585cb6af43f29583b", "ScKit-a164b61d27cddccfe429fb768399905b7cf41b734b71cc317c3a369c286f74df", "ScKit-a18099904b0d7bade613aeb8b4c26396", "ScKit-353f0253f8b04e6b8773561b741edd68", "ScKit-b4f17bb3e96bf362ed38ad541ccddda3", "ScKit-8adc826ddcecd312887a8c1e41570dea", "ScKit-a960cb0f6f088b40f966397b05769cd0", "ScKit-fe09bf8d8ba30ec7c11da477b6d0eb27", "ScKit-cbedcf9ebf3dd3f8d86706eddf3d4b5072f86fe3074133de2625d1b13b967e67", "ScKit-e201f591305a48e102e2834df030257b", "ScKit-8f1509833087dcd2b27c18f7e1ff67d0b50cd1af1541fef967eeb7964aab6736", "ScKit-7febba67d7655f1497aa532de6dcdb32", "ScKit-d3dac53f9c0af979b284b69f08b63c65", "ScKit-cffc7291ebc92638d3bbb08e422b1004", "ScKit-cdadde079e916a306c36091ca5684bb6", "ScKit-457d248984d6abdf5068999f4bf9a920", "ScKit-2d1d8cdf047e78a57feca61ac064964e", "ScKit-1ec651a793d530e697bcc1f84223fae3", "ScKit-af8eb281812f71d001650cb238944565a18099904b0d7bade613aeb8b4c26396", "ScKit-1de995194081e4b4fa777d4028d7a0b2", "ScKit-d94d7fa142f0517074013aedacdc016f", "ScKit-de00a9680be1f45211e1ca60a7d3fdebeedb74bcb6f4ddafa1a0db7a0b9a097d", "ScKit-130461fe8f73606402b814775cfd0e7dec30e060d26e4f41c452f959047fea44", "ScKit-a4f034e3acc8eb3da6c7ca8ef569c4c2c6e298a59fb9d9e8b43ce56d6aa68b1f", "ScKit-15f62fbf6f49d69fc770eff2efc1c2c9", "ScKit-c34e45c31ddd86ee2f11c160e7beb16a", "ScKit-afedd7d9d2bf5511d91ba4b89c6e9765", "ScKit-6c4259df561c0c6668f8b5a8b2f27b39", "ScKit-4e9bdb94b484c3cb025a590fc4d44174", "ScKit-236e481585f464d105dc15e7f5fb6767", "ScKit-321fe357dc978e12a7591db1e63e80e8", "ScKit-bc1f4334b02a4973068a3faabd480c36", "ScKit-6f10e605d83525dd6c5d33923ee26e1a", "ScKit-26722bd7eda6290883dd114fc172b82f", "ScKit-f1037b538ef9ea511b1b4841e8a1fd86", "ScKit-fb51a16e5a63d3cb7e4194075168c7b8", "ScKit-ef151f6ee71da981b7ad5d293dc3587c", "ScKit-d1201d730427aacdfac498a2896de81c", "ScKit-edccff7cba7c588f125ede85b35e0f55", "ScKit-b465ae85f9ac23011be3c993fa0ab67e", "ScKit-691d23a8e74d739268c2d8b4ef245e76", "ScKit-a3d5b0bbac46d0afdaef41e728daf06b", "ScKit-f6b2c8c23314fd97c23aa74fbf7a5a07", "ScKit-645be7095ad1c0b2f6d992fdd515b91c", "ScKit-0892c2c119db51b3c8b754ae53268a98", "ScKit-e7825e8f93e7be889a46cdbe06071abc", "ScKit-27ed84ccbbf4f6ea200687f01b1ef0ff", "ScKit-08a9a57ef9faae52a6e6779bcf322b5f", "ScKit-ee3e4d9adb45d35f2ee0eb28396f2d03", "ScKit-b2055c943840c6c1f110e8ec3581b0ed", "ScKit-a3b75c20f97fc74842df9a91a0ff03e4", "ScKit-b52a48b0928337e954f6ff6e4f2e144d", "ScKit-399c769e543fedc02e2dd56135d5cc96", "ScKit-eccb6a34ab5ddc652f2318daf8ef21e5", "ScKit-2acdd32cd703af80ea6b4d3826c165a8", "ScKit-7c85af4893c6f26efc7efa4d17296e68", "ScKit-13eebce7145cdaa97f47f01193f98ad2", "ScKit-f1845a830fe8d89cfc816cd7fb665c55", "ScKit-e397a88c21c2d106c55fc6ab512f193d", "ScKit-d03df11e29430908e1df60361bd04c00", "ScKit-db23dc20755e0db6d67145d8df18a7dd", "ScKit-925ed9699bfb22792efa8b99df109e14", "ScKit-ac983a3a67072228040f99cc599572cd", "ScKit-dc3bf7d19aa17deb4726dbc945a3cb1f", "ScKit-010143816bbf759956f17826b42eb8f8d5b2a65a40515eb4ab9c403335ca1b69", "ScKit-626d377a7b76261570b522b0f7cdf9c7", "ScKit-33e6e02e8b506232d56903126bdfd787", "ScKit-d95970c9983469043cb2cbdaaa1e35d4", "ScKit-9917fd9a4c146eb75a8064ddbb0c2902", "ScKit-9bbbf994cb719e85da223b16235f882d", "ScKit-1bd76a920ab9cae2ff3882e77612e380", "ScKit-997024779af5fec4f51db77a4d07194d", "ScKit-36c4b073daf1e58ba6172c07205f952c", "ScKit-e5ffb4f63757869444f682345ef394ba", "ScKit-874ef9e172c2da1b8a87daebaeecb83f", "ScKit-6ef4f5cb843b5a7a5a4c79403f484ebe", "ScKit-c6c723c1b0909b4284c5543343bc10e6", "ScKit-b6d315da21f659091464fd940f906476", "ScKit-514861be684054b6e926097b13dbbefc", "ScKit-8d6eb7ddbe20efcdb68c95f25c76785e", "ScKit-c7ffaf83d7142c2eeb0f07d30430057fcbab02530455e0db64749c74f6581e42", "ScKit-f9e56939f3084fe091aa21e6020952b08ce286f80d266f5d730de229df1f2090", "ScKit-f4d9096c57eb9113fcc909631d1cd598", "ScKit-cc3f196b015a8645d21de54e4de913ee", "ScKit-069a711edf45280f3154741a71061399", "ScKit-b4e8e2c3478fbe2ca21a12abecd90984", "ScKit-54a201a3b37d17fdacb77edfbde1b957", "ScKit-d559d3b146019dd649c55978bc854239", "ScKit-ad386d420199bd6ae981f6e0f32afa8a", "ScKit-5629b743a67748a86b67ac177d552bfa", "ScKit-c2ef53b1259991f3a9cbc045f644c8e2", "ScKit-24f53adea278c39afd67c11d2c35fd81", "ScKit-c5f6136d94d44854f9db6d94ac728694cbab02530455e0db64749c74f6581e42", "ScKit-068c431fa19979070b6129b99643a604", "ScKit-0397bfb1c1857a8be4986862e4c18e107cf41b734b71cc317c3a369c286f74df", "ScKit-330ad8a1eff56c8a26eb9dd262a52e77", "ScKit-53f2abcd4369827d50d077e727aeb166", "ScKit-838bb8135087c9dc52bf30483d15ac7e"};
        // Each assignment below copies one index of encodedStrings into the slot with the same
        // index, so the order of the statements has no effect on the result.
        decodedStrings = new String[171];
        decodedStrings[102] = StringDecoder.decode(encodedStrings[102]);
        decodedStrings[56] = StringDecoder.decode(encodedStrings[56]);
        decodedStrings[144] = StringDecoder.decode(encodedStrings[144]);
        decodedStrings[55] = StringDecoder.decode(encodedStrings[55]);
        decodedStrings[145] = StringDecoder.decode(encodedStrings[145]);
        decodedStrings[40] = StringDecoder.decode(encodedStrings[40]);
        decodedStrings[150] = StringDecoder.decode(encodedStrings[150]);
        decodedStrings[108] = StringDecoder.decode(encodedStrings[108]);
        decodedStrings[80] = StringDecoder.decode(encodedStrings[80]);
        decodedStrings[28] = StringDecoder.decode(encodedStrings[28]);
        decodedStrings[165] = StringDecoder.decode(encodedStrings[165]);
        decodedStrings[128] = StringDecoder.decode(encodedStrings[128]);
        decodedStrings[38] = StringDecoder.decode(encodedStrings[38]);
        decodedStrings[93] = StringDecoder.decode(encodedStrings[93]);
        decodedStrings[152] = StringDecoder.decode(encodedStrings[152]);
        decodedStrings[168] = StringDecoder.decode(encodedStrings[168]);
        decodedStrings[98] = StringDecoder.decode(encodedStrings[98]);
        decodedStrings[146] = StringDecoder.decode(encodedStrings[146]);
        decodedStrings[136] = StringDecoder.decode(encodedStrings[136]);
        decodedStrings[142] = StringDecoder.decode(encodedStrings[142]);
        decodedStrings[161] = StringDecoder.decode(encodedStrings[161]);
        decodedStrings[115] = StringDecoder.decode(encodedStrings[115]);
        decodedStrings[154] = StringDecoder.decode(encodedStrings[154]);
        decodedStrings[170] = StringDecoder.decode(encodedStrings[170]);
        decodedStrings[92] = StringDecoder.decode(encodedStrings[92]);
        decodedStrings[77] = StringDecoder.decode(encodedStrings[77]);
        decodedStrings[11] = StringDecoder.decode(encodedStrings[11]);
        decodedStrings[23] = StringDecoder.decode(encodedStrings[23]);
        decodedStrings[159] = StringDecoder.decode(encodedStrings[159]);
        decodedStrings[88] = StringDecoder.decode(encodedStrings[88]);
        decodedStrings[8] = StringDecoder.decode(encodedStrings[8]);
        decodedStrings[138] = StringDecoder.decode(encodedStrings[138]);
        decodedStrings[30] = StringDecoder.decode(encodedStrings[30]);
        decodedStrings[16] = StringDecoder.decode(encodedStrings[16]);
        decodedStrings[29] = StringDecoder.decode(encodedStrings[29]);
        decodedStrings[107] = StringDecoder.decode(encodedStrings[107]);
        decodedStrings[97] = StringDecoder.decode(encodedStrings[97]);
        decodedStrings[84] = StringDecoder.decode(encodedStrings[84]);
        decodedStrings[121] = StringDecoder.decode(encodedStrings[121]);
        decodedStrings[2] = StringDecoder.decode(encodedStrings[2]);
        decodedStrings[67] = StringDecoder.decode(encodedStrings[67]);
        decodedStrings[99] = StringDecoder.decode(encodedStrings[99]);
        decodedStrings[73] = StringDecoder.decode(encodedStrings[73]);
        decodedStrings[59] = StringDecoder.decode(encodedStrings[59]);
        decodedStrings[61] = StringDecoder.decode(encodedStrings[61]);
        decodedStrings[158] = StringDecoder.decode(encodedStrings[158]);
        decodedStrings[169] = StringDecoder.decode(encodedStrings[169]);
        decodedStrings[163] = StringDecoder.decode(encodedStrings[163]);
        decodedStrings[109] = StringDecoder.decode(encodedStrings[109]);
        decodedStrings[166] = StringDecoder.decode(encodedStrings[166]);
        decodedStrings[114] = StringDecoder.decode(encodedStrings[114]);
        decodedStrings[45] = StringDecoder.decode(encodedStrings[45]);
        decodedStrings[101] = StringDecoder.decode(encodedStrings[101]);
        decodedStrings[0] = StringDecoder.decode(encodedStrings[0]);
        decodedStrings[34] = StringDecoder.decode(encodedStrings[34]);
        decodedStrings[123] = StringDecoder.decode(encodedStrings[123]);
        decodedStrings[6] = StringDecoder.decode(encodedStrings[6]);
        decodedStrings[7] = StringDecoder.decode(encodedStrings[7]);
        decodedStrings[24] = StringDecoder.decode(encodedStrings[24]);
        decodedStrings[130] = StringDecoder.decode(encodedStrings[130]);
        decodedStrings[4] = StringDecoder.decode(encodedStrings[4]);
        decodedStrings[17] = StringDecoder.decode(encodedStrings[17]);
        decodedStrings[153] = StringDecoder.decode(encodedStrings[153]);
        decodedStrings[112] = StringDecoder.decode(encodedStrings[112]);
        decodedStrings[71] = StringDecoder.decode(encodedStrings[71]);
        decodedStrings[149] = StringDecoder.decode(encodedStrings[149]);
        decodedStrings[25] = StringDecoder.decode(encodedStrings[25]);
        decodedStrings[32] = StringDecoder.decode(encodedStrings[32]);
        decodedStrings[75] = StringDecoder.decode(encodedStrings[75]);
        decodedStrings[78] = StringDecoder.decode(encodedStrings[78]);
        decodedStrings[49] = StringDecoder.decode(encodedStrings[49]);
        decodedStrings[27] = StringDecoder.decode(encodedStrings[27]);
        decodedStrings[148] = StringDecoder.decode(encodedStrings[148]);
        decodedStrings[91] = StringDecoder.decode(encodedStrings[91]);
        decodedStrings[9] = StringDecoder.decode(encodedStrings[9]);
        decodedStrings[64] = StringDecoder.decode(encodedStrings[64]);
        decodedStrings[140] = StringDecoder.decode(encodedStrings[140]);
        decodedStrings[63] = StringDecoder.decode(encodedStrings[63]);
        decodedStrings[33] = StringDecoder.decode(encodedStrings[33]);
        decodedStrings[85] = StringDecoder.decode(encodedStrings[85]);
        decodedStrings[58] = StringDecoder.decode(encodedStrings[58]);
        decodedStrings[103] = StringDecoder.decode(encodedStrings[103]);
        decodedStrings[39] = StringDecoder.decode(encodedStrings[39]);
        decodedStrings[127] = StringDecoder.decode(encodedStrings[127]);
        decodedStrings[50] = StringDecoder.decode(encodedStrings[50]);
        decodedStrings[155] = StringDecoder.decode(encodedStrings[155]);
        decodedStrings[95] = StringDecoder.decode(encodedStrings[95]);
        decodedStrings[41] = StringDecoder.decode(encodedStrings[41]);
        decodedStrings[43] = StringDecoder.decode(encodedStrings[43]);
        decodedStrings[135] = StringDecoder.decode(encodedStrings[135]);
        decodedStrings[83] = StringDecoder.decode(encodedStrings[83]);
        decodedStrings[68] = StringDecoder.decode(encodedStrings[68]);
        decodedStrings[15] = StringDecoder.decode(encodedStrings[15]);
        decodedStrings[143] = StringDecoder.decode(encodedStrings[143]);
        decodedStrings[94] = StringDecoder.decode(encodedStrings[94]);
        decodedStrings[120] = StringDecoder.decode(encodedStrings[120]);
        decodedStrings[157] = StringDecoder.decode(encodedStrings[157]);
        decodedStrings[48] = StringDecoder.decode(encodedStrings[48]);
        decodedStrings[14] = StringDecoder.decode(encodedStrings[14]);
        decodedStrings[1] = StringDecoder.decode(encodedStrings[1]);
        decodedStrings[162] = StringDecoder.decode(encodedStrings[162]);
        decodedStrings[47] = StringDecoder.decode(encodedStrings[47]);
        decodedStrings[122] = StringDecoder.decode(encodedStrings[122]);
        decodedStrings[65] = StringDecoder.decode(encodedStrings[65]);
        decodedStrings[10] = StringDecoder.decode(encodedStrings[10]);
        decodedStrings[31] = StringDecoder.decode(encodedStrings[31]);
        decodedStrings[151] = StringDecoder.decode(encodedStrings[151]);
        decodedStrings[72] = StringDecoder.decode(encodedStrings[72]);
        decodedStrings[167] = StringDecoder.decode(encodedStrings[167]);
        decodedStrings[46] = StringDecoder.decode(encodedStrings[46]);
        decodedStrings[82] = StringDecoder.decode(encodedStrings[82]);
        decodedStrings[90] = StringDecoder.decode(encodedStrings[90]);
        decodedStrings[96] = StringDecoder.decode(encodedStrings[96]);
        decodedStrings[69] = StringDecoder.decode(encodedStrings[69]);
        decodedStrings[113] = StringDecoder.decode(encodedStrings[113]);
        decodedStrings[104] = StringDecoder.decode(encodedStrings[104]);
        decodedStrings[37] = StringDecoder.decode(encodedStrings[37]);
        decodedStrings[22] = StringDecoder.decode(encodedStrings[22]);
        decodedStrings[76] = StringDecoder.decode(encodedStrings[76]);
        decodedStrings[106] = StringDecoder.decode(encodedStrings[106]);
        decodedStrings[110] = StringDecoder.decode(encodedStrings[110]);
        decodedStrings[74] = StringDecoder.decode(encodedStrings[74]);
        decodedStrings[139] = StringDecoder.decode(encodedStrings[139]);
        decodedStrings[111] = StringDecoder.decode(encodedStrings[111]);
        decodedStrings[133] = StringDecoder.decode(encodedStrings[133]);
        decodedStrings[141] = StringDecoder.decode(encodedStrings[141]);
        decodedStrings[118] = StringDecoder.decode(encodedStrings[118]);
        decodedStrings[35] = StringDecoder.decode(encodedStrings[35]);
        decodedStrings[119] = StringDecoder.decode(encodedStrings[119]);
        decodedStrings[125] = StringDecoder.decode(encodedStrings[125]);
        decodedStrings[57] = StringDecoder.decode(encodedStrings[57]);
        decodedStrings[19] = StringDecoder.decode(encodedStrings[19]);
        decodedStrings[70] = StringDecoder.decode(encodedStrings[70]);
        decodedStrings[26] = StringDecoder.decode(encodedStrings[26]);
        decodedStrings[42] = StringDecoder.decode(encodedStrings[42]);
        decodedStrings[129] = StringDecoder.decode(encodedStrings[129]);
        decodedStrings[164] = StringDecoder.decode(encodedStrings[164]);
        decodedStrings[51] = StringDecoder.decode(encodedStrings[51]);
        decodedStrings[53] = StringDecoder.decode(encodedStrings[53]);
        decodedStrings[3] = StringDecoder.decode(encodedStrings[3]);
        decodedStrings[13] = StringDecoder.decode(encodedStrings[13]);
        decodedStrings[132] = StringDecoder.decode(encodedStrings[132]);
        decodedStrings[116] = StringDecoder.decode(encodedStrings[116]);
        decodedStrings[21] = StringDecoder.decode(encodedStrings[21]);
        decodedStrings[89] = StringDecoder.decode(encodedStrings[89]);
        decodedStrings[5] = StringDecoder.decode(encodedStrings[5]);
        decodedStrings[54] = StringDecoder.decode(encodedStrings[54]);
        decodedStrings[134] = StringDecoder.decode(encodedStrings[134]);
        decodedStrings[86] = StringDecoder.decode(encodedStrings[86]);
        decodedStrings[44] = StringDecoder.decode(encodedStrings[44]);
        decodedStrings[52] = StringDecoder.decode(encodedStrings[52]);
        decodedStrings[100] = StringDecoder.decode(encodedStrings[100]);
        decodedStrings[156] = StringDecoder.decode(encodedStrings[156]);
        decodedStrings[105] = StringDecoder.decode(encodedStrings[105]);
        decodedStrings[62] = StringDecoder.decode(encodedStrings[62]);
        decodedStrings[60] = StringDecoder.decode(encodedStrings[60]);
        decodedStrings[66] = StringDecoder.decode(encodedStrings[66]);
        decodedStrings[36] = StringDecoder.decode(encodedStrings[36]);
        decodedStrings[79] = StringDecoder.decode(encodedStrings[79]);
        decodedStrings[147] = StringDecoder.decode(encodedStrings[147]);
        decodedStrings[126] = StringDecoder.decode(encodedStrings[126]);
        decodedStrings[117] = StringDecoder.decode(encodedStrings[117]);
        decodedStrings[160] = StringDecoder.decode(encodedStrings[160]);
        decodedStrings[137] = StringDecoder.decode(encodedStrings[137]);
        decodedStrings[18] = StringDecoder.decode(encodedStrings[18]);
        decodedStrings[81] = StringDecoder.decode(encodedStrings[81]);
        decodedStrings[131] = StringDecoder.decode(encodedStrings[131]);
        decodedStrings[87] = StringDecoder.decode(encodedStrings[87]);
        decodedStrings[124] = StringDecoder.decode(encodedStrings[124]);
        decodedStrings[12] = StringDecoder.decode(encodedStrings[12]);
        decodedStrings[20] = StringDecoder.decode(encodedStrings[20]);
    }

    public static native int A(String s);

    public static native File[] B(Context context);

    public static native String C(Context context);

    public static native long D(Context context);

    public static native String E(Context context, int id, String str1, String str2);

    public static native String F(Context context, int id, String str1, String str2);

    public static native String G(Context context, int id, String str1, String str2);

    public static native String H(Context context);

    public static native void I();

    public static native void J(Context context);

    public static native void K(LocalDatabase db, String host, Context context);

    public static native boolean L(long newTimestamp, long currentTimestamp, Context context);

    public static native String M(Context context);

    public static native void N(Context context);

    public static native void O(Context context);

    public static native String P(String epgUrl);

    public static native String Q(String value);

    public static native int R(String value);

    public static native int S(String str);

    public static native void T(Context context, int streamId, String streamType, String streamUrl, String programDateTime, String epgChannelId, String userId, String serverUrl, String macAddress);

    public static native void U(Context context, String programDateTime, int duration, String streamType, String streamIcon, String scheduleType, String episodeId, String outputName, String extension, String liveIcon);

    public static native void V(Context context, String programDateTime, int duration, String streamType, String outputName, String scheduleType, String episodeId, List<GetEpisdoeDetailsCallback> lastEpisode, String extension);

    public static native void W(Context context, String title, int duration, String streamType, String streamIcon, String scheduleType, String epgChannelId, String outputName, int seriesId);

    public static native void X(Context context, String programDateTime, int duration, String streamType, int seriesId, String outputName, String episodeId, String scheduleType, String programDateTime2, String coverImage, String extension2);

    public static native void Y(Context packageContext, String name, int id, String type, String imageUrl, String info1, String info2, String info3, String epgChannelId, String logo);

    public static native m_2 Z(Context context);

    public static native Boolean a(Context context);

    public static native m_2 a0(Context context);

    public static native void b(Context context);

    public static native m_2 b0(Context context);

    public static native PopupWindow c();

    public static native m_2 c0(Context context);

    /**
     * Exposes maxRetries so the inner task can compare retryCount with the limit; because it reads
     * the field on each call, a later k0 with a new limit also changes the limit for attempts
     * still pending.
     */
    public static int d(DownloadHelper instance) {
        return instance.maxRetries;
    }

    public static native void d0(Context context);

    /**
     * Returns the secs array itself, so e(helper)[0]++ advances the shared counter in place rather
     * than a copy.
     */
    public static int[] e(DownloadHelper instance) {
        return instance.secs;
    }

    public static native boolean f(String value, Context context);

    public static native void f0(Context context, String value);

    public static native void g(Context context);

    public static native boolean h(Context context);

    public static native String i();

    public static native void i0(Activity activity);

    public static native void j(Context context);

    public static native void j0(Context context);

    public static native boolean k(File file);

    public static native void l(File file);

    /**
     * Shows a short toast; the callers here run on the main thread, in onPostExecute or in a
     * Handler runnable, which Toast needs because it uses the calling thread's Looper.
     */
    public static void l0(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static native long m(SimpleDateFormat format, String date, String time);

    public static native void m0(Context context, String text);

    public static native long n(String value, Context context);

    public static native String n0(long milliseconds);

    public static native void o(Context context);

    public static native String o0(String value);

    public static native m_2 p(Context context);

    public static native String q(String value);

    public static native long r(SimpleDateFormat format, String date, String time);

    public static native String s();

    public static native String t(String value);

    public static native int u(String value);

    @SuppressLint("HardwareIds")
    public static native String v(Context context);

    public static native int w(String value);

    public static native String x(String value, Context context);

    public static native int y(Context context);

    public static native int z(long start, long end, Context context);

    @SuppressLint("DefaultLocale")
    public String e0(int seconds) {
        // Formats a count of seconds as zero-padded hours, minutes and seconds, with hours not
        // wrapped at 24. For example 3725 gives 3725 / 3600 = 1, 3725 % 3600 / 60 = 2 and 3725 %
        // 60 = 5, so "01:02:05", and 90000 gives "25:00:00".
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    public native void g0(RecordingActivity activity, File file, RecordingAdapter adapter, ArrayList<File> files, TextView emptyView);

    public native void h0(Activity activity);

    /**
     * Starts one recording: the limit is stored first so the first onPostExecute already compares
     * against it, and duration is parsed as whole minutes, "30" giving a 1,800,000 ms session. A
     * duration that isn't an integer throws NumberFormatException before any session exists. The
     * session isn't kept in a field; its task, timers and Handler callbacks hold it. Call from the
     * main thread, since the constructor executes an AsyncTask and the session later creates
     * CountDownTimers and a Handler on that thread.
     */
    public void k0(Activity activity, String title, String url, String duration, int maxRetries, String outputDir) {
        this.maxRetries = maxRetries;
        new RecordingSession(activity, url, Integer.parseInt(duration), title, true, outputDir);
    }

    /**
     * Stores the recording state under RECORDING_STATUS in the default SharedPreferences; this
     * file writes "processing" each second of recording and "completed", "failed" or "stopped"
     * from showResult. apply() updates the in-memory value at once and writes to disk in the
     * background, so readers in this process see the new value immediately.
     */
    public void p0(Context context, String status) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("RECORDING_STATUS", status);
        editor.apply();
    }

    /**
     * Focus listener for buttons that grow while focused: views tagged with the String "1", "2" or
     * "3" scale to 1.12 and take a matching effect background, and return to scale 1.0 with a dark
     * background when focus leaves. A tag that isn't one of those strings, an Integer tag
     * included, gets only the checkbox selector on focus.
     */
    public static class FocusScaleListener implements View.OnFocusChangeListener {
        public View view;
        public Activity activity;

        /**
         * Accepts any Activity; the typed constructors below store the same two fields and behave
         * exactly like this one.
         */
        public FocusScaleListener(View view, Activity activity) {
            this.view = view;
            this.activity = activity;
        }

        public FocusScaleListener(View view, CheckAppupdateActivity activity) {
            this.view = view;
            this.activity = activity;
        }

        public FocusScaleListener(View view, MultiUserActivity activity) {
            this.view = view;
            this.activity = activity;
        }

        public FocusScaleListener(View view, NewDashboardActivity activity) {
            this.view = view;
            this.activity = activity;
        }

        public FocusScaleListener(View view, RateUsActivity activity) {
            this.view = view;
            this.activity = activity;
        }

        public FocusScaleListener(View view, RecordingActivity activity) {
            this.view = view;
            this.activity = activity;
        }

        public FocusScaleListener(View view, VodActivityNewFlowSubCategories activity) {
            this.view = view;
            this.activity = activity;
        }

        public FocusScaleListener(View view, NSTIJKPlayerSkyActivity activity){
            this.view = view;
            this.activity = activity;
        }

        /**
         * Animates the stored view's scaleX from its current value to the target over 150 ms, so
         * an animation started while another runs begins from wherever the property is at that
         * moment.
         */
        public final void animateScaleX(float scaleX) {
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", scaleX);
            animatorX.setDuration(150);
            animatorX.start();
        }

        /**
         * Same as animateScaleX for scaleY; the two are started one after the other and run side
         * by side with the same 150 ms duration.
         */
        public final void animateScaleY(float scaleY) {
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", scaleY);
            animatorY.setDuration(150);
            animatorY.start();
        }

        /**
         * The tag is read from the view given to the constructor and the animations target it,
         * while the background is set on the view the callback receives; registering the listener
         * on that same view keeps the two in step. A null activity turns the whole callback into a
         * no-op.
         */
        @SuppressLint("ResourceType")
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (activity != null) {
                if (hasFocus) {
                    // A 12% enlargement shared by the three tagged cases, so a 100 px wide button
                    // is drawn 112 px wide while focused.
                    float scale = 1.12f;
                    // equals compares the tag object against the String "1", so an Integer tag of
                    // 1 falls through to the checkbox branch.
                    if (this.view != null && this.view.getTag() != null && this.view.getTag().equals("1")) {
                        animateScaleX(scale);
                        animateScaleY(scale);
                        view.setBackgroundResource(R.drawable.back_btn_effect);
                    } else if (this.view != null && this.view.getTag() != null && this.view.getTag().equals("2")) {
                        animateScaleX(scale);
                        animateScaleY(scale);
                        view.setBackgroundResource(R.drawable.logout_btn_effect);
                    } else if (this.view != null && this.view.getTag() != null && this.view.getTag().equals("3")) {
                        animateScaleX(scale);
                        animateScaleY(scale);
                        view.setBackgroundResource(R.drawable.blue_btn_effect);
                    } else {
                        // Untagged or differently tagged views keep their size and only switch to
                        // the checkbox selector, looked up through the activity's resources.
                        view.setBackground(activity.getResources().getDrawable(R.drawable.selector_checkbox));
                    }
                } else {
                    // Scaling back to 1.0 runs for every view on focus loss, even ones that never
                    // grew, where animating to the current value changes nothing. Only the three
                    // tagged cases get their background reset, each to the same dark drawable;
                    // other views keep whatever background they have.
                    animateScaleX(1.0f);
                    animateScaleY(1.0f);
                    if (this.view != null && this.view.getTag() != null && this.view.getTag().equals("1")) {
                        view.setBackgroundResource(R.drawable.black_button_dark);
                    }
                    if (this.view != null && this.view.getTag() != null && this.view.getTag().equals("2")) {
                        view.setBackgroundResource(R.drawable.black_button_dark);
                    }
                    if (this.view != null && this.view.getTag() != null && this.view.getTag().equals("3")) {
                        view.setBackgroundResource(R.drawable.black_button_dark);
                    }
                }
            }
        }

    }

    /**
     * One recording request. It owns the notification and the two timers on the main thread and
     * runs one DownloadTask per attempt; the first attempt starts from the constructor and each
     * retry is a new DownloadTask of the same session, so the fields here carry over between
     * attempts.
     */
    public class RecordingSession {
        /**
         * Key of the boolean stop flag in the default SharedPreferences: addStopAction sets it
         * false before each attempt, the download loop reads it for every chunk, and failures set
         * it true.
         */
        public final String cancelKey = "CANCELLED";
        /**
         * True when the last attempt ended on the stop flag or on a failure; set by the background
         * thread and read each second by the progress timer, which combines it with retrying to
         * tell a retry from a user stop.
         */
        public boolean cancelled = false;
        /**
         * Full planned length in milliseconds, fixed for the session; the progress text always
         * shows this total, and the remaining time after a failure is computed from it.
         */
        public int durationMillis;
        /**
         * Set by showResult("completed"); a progress tick that sees it clears the notifications
         * and stops the progress timer.
         */
        public boolean completed = false;
        public Context context;
        public String url = "";
        public String fileName = "";
        /**
         * Empty until a non-retry attempt finds the plain-named output file already present; it
         * then holds the timestamp-prefixed name, and later attempts write to that same file.
         */
        public String timestampedName = "";
        public Notification notification;
        public NotificationManager notificationManager;
        public NotificationCompat.Builder notificationBuilder;
        public NotificationManager completionManager;
        public NotificationCompat.Builder completionBuilder;
        /**
         * Fixed id so each progress update replaces the same notification instead of stacking new
         * ones; the final result is posted under the separate id 455.
         */
        public int notificationId = 234231;
        /**
         * Polls once a second, for up to 20 seconds, for the download to start; replaced by a new
         * one at every attempt.
         */
        public CountDownTimer waitTimer;
        /**
         * Counts down the recording time left, ticking each second to refresh the notification and
         * bump the shared seconds counter; created only once downloadStarted is seen.
         */
        public CountDownTimer progressTimer;
        /**
         * Output directory from the caller; when null or empty, the first attempt that connects
         * replaces it with a StreamRecorder folder under Documents, and retries keep that path.
         */
        public String FOLDER_NAME;
        /**
         * Length of the next progress timer in milliseconds: the full duration at first, then the
         * remainder after a failed attempt.
         */
        public int totalMillis;
        /**
         * Set when the progress timer finishes; the download loop checks it after each read and
         * stops, so the recording ends at whichever comes first, this flag or the loop's own
         * deadline.
         */
        public boolean cancelRequested = false;
        /**
         * Set by the background thread once the output file is open and the stream is being read,
         * and cleared on failure; the wait timer polls it to start the progress timer.
         */
        public boolean downloadStarted = false;
        /**
         * Marks that the session gave up, after the last retry or after an error in onPostExecute;
         * the wait timer reports failure only when this is set and no retry is pending.
         */
        public boolean failed = false;
        public boolean notifyUser = true;
        /**
         * Seconds the download loop may run from the moment it starts; reduced to the remainder
         * after a failure so the next attempt stops near the planned end.
         */
        public int durationSeconds;

        /**
         * Converts the duration to milliseconds and seconds, stores the target and starts the
         * first attempt at once. settingsPrefs is assigned before the task runs because the
         * failure paths in doInBackground write through it.
         */
        public RecordingSession(Activity activity, String url, int durationMinutes, String fileName, boolean notifyUser, String saveDirectory) {
            this.context = activity;
            this.url = url;
            // int arithmetic: 45 minutes gives 2,700,000 ms and 2700 s, but more than 35,791
            // minutes overflows past Integer.MAX_VALUE into a negative duration.
            this.durationMillis = 1000 * 60 * durationMinutes;
            this.totalMillis = durationMillis;
            this.durationSeconds = durationMinutes * 60;
            this.notifyUser = notifyUser;
            this.FOLDER_NAME = saveDirectory;
            this.fileName = fileName;

            settingsPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
            // execute() calls onPreExecute synchronously on the calling thread before the network
            // work starts, so the constructor must be called on the main thread.
            new DownloadTask().execute();
        }

        @SuppressLint("StaticFieldLeak")
        public class DownloadTask extends AsyncTask<Void, Void, Void> {
            /**
             * Per-attempt output; a retry creates a new DownloadTask, so these start null each
             * time. onPostExecute uses a non-null fos to tell an attempt that got as far as
             * opening the file from one that failed earlier.
             */
            public File file = null;
            public FileOutputStream fos = null;

            /**
             * Runs on the main thread before each attempt, retries included.
             */
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // startRecording comes first because it creates the NotificationCompat.Builder
                // that addStopAction attaches the Stop action to on older Android versions.
                startRecording();
                // Clearing the stop flag here, before doInBackground starts, lets a retry proceed
                // even though the failed attempt left CANCELLED set to true.
                addStopAction();
            }

            /**
             * Runs one attempt on a worker thread: opens a GET connection, picks the output file,
             * appends incoming bytes until the time is up, the progress timer asks to stop or the
             * stop flag is set, and records the outcome in cancelled, retrying and
             * downloadStarted. It always returns null; onPostExecute reads the outcome from those
             * fields.
             */
            @Override
            public Void doInBackground(Void... voids) {
                HttpURLConnection urlConnection = null;
                try {
                    // Qualified because the local variable url shadows the session field of the
                    // same name.
                    URL url = new URL(RecordingSession.this.url);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setUseCaches(false);
                    urlConnection.connect();
                    // Only a 200 reply is recorded; every other status code is handled as a failed
                    // attempt and leads to a retry.
                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        if (FOLDER_NAME == null || FOLDER_NAME.equals("")) {
                            // Environment.DIRECTORY_DOCUMENTS exists only from API 19 (KITKAT), so
                            // older devices build the same Documents/StreamRecorder path from the
                            // external storage root. The result of mkdirs is ignored; if the
                            // folder can't be made, opening the file throws and the attempt fails
                            // into the retry path.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                FOLDER_NAME = String.valueOf(new File(Environment.getExternalStorageDirectory() + "/Documents", "StreamRecorder"));
                                final File folder = new File(Environment.getExternalStorageDirectory() + "/Documents", "StreamRecorder");
                                if (!folder.exists()) {
                                    folder.mkdirs();
                                }
                            } else {
                                FOLDER_NAME = String.valueOf(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "StreamRecorder"));
                                File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "StreamRecorder");
                                if (!folder.exists()) {
                                    folder.mkdirs();
                                }
                            }
                        }
                        // The name is resolved only while no timestamped name exists; once one is
                        // chosen, every later attempt writes there too.
                        if (timestampedName == null || timestampedName.equals("")) {
                            // contains, not endsWith: "News" becomes "News.ts", while a name that
                            // has ".ts" anywhere, such as "a.ts.old", is kept as it is.
                            if (!fileName.contains(".ts")) {
                                fileName = fileName + ".ts";
                            }
                            file = new File(FOLDER_NAME + "/" + fileName);
                            // A clash on a non-retry attempt gets a 14-digit local timestamp of
                            // pattern yyyyMMddHHmmss and an underscore in front, as in
                            // "<timestamp>_News.ts", with Locale.US keeping the digits ASCII; on a
                            // retry an existing file of that name is kept and appended to.
                            if (file.exists() && !retrying) {
                                timestampedName = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + "_" + fileName;
                                file = new File(FOLDER_NAME + "/" + timestampedName);
                            }
                        } else {
                            file = new File(FOLDER_NAME + "/" + timestampedName);
                        }
                        // Opened in append mode, so a retry adds to the bytes of earlier attempts
                        // rather than overwriting them, and a reused name extends the existing
                        // file.
                        fos = new FileOutputStream(file, true);
                        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fos);
                        InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
                        // Each pass reads up to 1024 bytes, and the deadline and the stop flag are
                        // checked once per read.
                        byte[] data = new byte[1024];
                        int len;
                        long endTime;
                        // Deadline in whole seconds from now; with durationSeconds reduced to 1200
                        // by a retry, this attempt stops about 20 minutes after it connects.
                        endTime = System.currentTimeMillis() / 1000 + RecordingSession.this.durationSeconds;
                        // Set only after the output file is open; the wait timer on the main
                        // thread starts the progress timer when it sees this.
                        RecordingSession.this.downloadStarted = true;
                        // Reset before reading so a value left by a failed attempt doesn't make
                        // the progress timer treat this attempt as stopped.
                        cancelled = false;
                        // read blocks until bytes arrive or the stream ends; the end of the
                        // stream, -1, ends the loop the same way as a finished recording, so a
                        // server that closes the stream early still leads to a completed result.
                        while ((len = inputStream.read(data)) != -1) {
                            // The deadline and cancelRequested are only seen after a read returns,
                            // and the chunk read at that moment is dropped; a stream that stalls
                            // keeps the loop waiting.
                            if (System.currentTimeMillis() / 1000 >= endTime || cancelRequested) {
                                break;
                            }

                            // Re-reading the preferences for every chunk picks up a stop written
                            // elsewhere in this process within one chunk.
                            settingsPrefs = PreferenceManager.getDefaultSharedPreferences(RecordingSession.this.context);
                            cancelled = settingsPrefs.getBoolean(cancelKey, false);

                            if (!cancelled) {
                                // A chunk written means the connection works again, so the retry
                                // count and the retrying flag start over.
                                retryCount = 0;
                                retrying = false;
                                bufferedOutputStream.write(data, 0, len);
                            } else {
                                // Stop requested: retrying is cleared so onPostExecute does
                                // nothing, and the progress timer, seeing cancelled without
                                // retrying, reports "stopped".
                                cancelled = true;
                                retryCount = 0;
                                retrying = false;
                                SharedPreferences.Editor editor = settingsPrefs.edit();
                                editor.putBoolean(cancelKey, true);
                                editor.apply();
                                break;
                            }
                        }
                        // Closing the buffered stream flushes its last bytes into fos and closes
                        // fos too, before the input stream is closed.
                        bufferedOutputStream.close();
                        inputStream.close();
                    } else {
                        // A non-200 reply marks the attempt as failed: CANCELLED goes true so the
                        // running progress timer stops counting, retrying asks for a retry, and
                        // fos stays null, which sends onPostExecute down its second branch.
                        Log.e("Download Task", "Server returned HTTP " + urlConnection.getResponseCode() + " " + urlConnection.getResponseMessage());
                        SharedPreferences.Editor editor = settingsPrefs.edit();
                        editor.putBoolean(cancelKey, true);
                        editor.apply();
                        cancelled = true;
                        retrying = true;
                        downloadStarted = false;
                    }
                } catch (Exception e) {
                    // Any exception, from connecting, opening the file or reading mid-stream, is
                    // treated like a non-200 reply; fos may already be set here, so onPostExecute
                    // can reach its retry logic through either branch.
                    SharedPreferences.Editor editor = settingsPrefs.edit();
                    editor.putBoolean(cancelKey, true);
                    editor.apply();
                    cancelled = true;
                    retrying = true;
                    downloadStarted = false;
                    Log.e("Download Task", "Retrying " + e.getMessage());
                } finally {
                    // The file and the connection, with its input stream, are released on every
                    // path, a failed attempt included. Closing fos again after the buffered stream
                    // has closed it does nothing.
                    try {
                        if (fos != null) fos.close();
                    } catch (IOException ignored) {
                    }
                    if (urlConnection != null) urlConnection.disconnect();
                }
                return null;
            }

            /**
             * Runs on the main thread after each attempt. A non-null fos with cancelled false
             * means the loop ended on time, end of stream or cancelRequested and is reported as
             * completed; cancelled with retrying schedules a new attempt in 10 s while retryCount
             * is below the limit, or gives up once it reaches it; cancelled without retrying is a
             * user stop, left for the progress timer to report.
             */
            @Override
            public void onPostExecute(Void result) {
                try {
                    if (fos != null) {
                        if (!cancelled) {
                            RecordingSession.this.showResult(RecordingSession.this.context.getResources().getString(R.string.completed));
                        } else {
                            if (retrying) {
                                // retryCount grows only when the delayed retry runs, so with a
                                // limit of 5 the counts 0 through 4 pass and five retries run
                                // before a sixth failure, at count 5, gives up.
                                if (retryCount < d(DownloadHelper.this)) {
                                    retrying = true;
                                    // new Handler() binds to this main-thread Looper, so the retry
                                    // runs on the main thread after 10,000 ms and its
                                    // DownloadTask's onPreExecute rebuilds the notification and
                                    // timers there.
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Incremented before the toast, so the first retry
                                            // shows "Retrying (1/5)" with the default limit.
                                            DownloadHelper.this.retryCount++;
                                            l0(RecordingSession.this.context, "Retrying (" + retryCount + "/" + d(DownloadHelper.this) + ")");
                                            new DownloadTask().execute();
                                        }
                                    }, 10000);
                                } else {
                                    // Only this branch, where the output file was opened, also
                                    // shows the DownloadFailed toast; the branch below ends with
                                    // the failed notification alone.
                                    l0(RecordingSession.this.context, RecordingSession.this.context.getResources().getString(R.string.DownloadFailed));
                                    retrying = false;
                                    failed = true;
                                    RecordingSession.this.showResult(RecordingSession.this.context.getResources().getString(R.string.failed));
                                }
                            }
                        }
                    } else {
                        // fos is null when the attempt failed before the output file opened, such
                        // as on a non-200 reply or a failed connection; the retry rules are the
                        // same as above.
                        if (retrying) {
                            if (retryCount < d(DownloadHelper.this)) {
                                retrying = true;
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        DownloadHelper.this.retryCount++;
                                        l0(RecordingSession.this.context, "Retrying (" + retryCount + "/" + d(DownloadHelper.this) + ")");
                                        new DownloadTask().execute();
                                    }
                                }, 10000);
                            } else {
                                retrying = false;
                                failed = true;
                                RecordingSession.this.showResult(RecordingSession.this.context.getResources().getString(R.string.failed));
                            }
                        }
                    }
                } catch (Exception e) {
                    // An exception here, for example while loading a string resource, ends the
                    // session as failed with no further retry.
                    e.printStackTrace();
                    failed = true;
                    RecordingSession.this.showResult(RecordingSession.this.context.getResources().getString(R.string.failed));
                }
                super.onPostExecute(result);
            }
        }

        /**
         * Prepares the main-thread side of an attempt: clears earlier notifications, posts an
         * indeterminate recording notification and starts the wait timer that later launches the
         * progress timer. It runs again for every retry, so it has to cope with the state earlier
         * attempts left.
         */
        public void startRecording() {
            // Both managers are null on the first attempt; on a retry they clear the progress and
            // result notifications posted before. cancelAll removes every notification of the app,
            // not just this session's.
            if (notificationManager != null) {
                notificationManager.cancelAll();
            }
            if (completionManager != null) {
                completionManager.cancelAll();
            }
            // Only the first attempt announces the start; retries run without a toast.
            if (!retrying) {
                Toast.makeText(context, context.getResources().getString(R.string.download_started), Toast.LENGTH_SHORT).show();
            }
            this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
            // A fresh builder per attempt, so the Stop action added by addStopAction isn't added
            // twice to the same builder.
            this.notificationBuilder = new NotificationCompat.Builder(context);
            // Android O and later need a notification channel; "ksjadf87" is created at low
            // importance, and creating it again with the same id doesn't make a second channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel background_channel = new NotificationChannel("ksjadf87", context.getResources().getString(R.string.recording_dots), NotificationManager.IMPORTANCE_LOW);
                notification = new Notification.Builder(context)
                        .setContentTitle(context.getResources().getString(R.string.live_recording))
                        .setContentText(context.getResources().getString(R.string.recording_dots))
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setChannelId("ksjadf87")
                        .setProgress(100, 0, true)
                        .build();
                notificationManager.createNotificationChannel(background_channel);
                notificationManager.notify(notificationId, notification);
            } else {
                // Before O the compat builder kept in the field is used, so addStopAction can add
                // the Stop action and later ticks reuse the same builder.
                notificationBuilder.setContentTitle(context.getResources().getString(R.string.live_recording))
                        .setProgress(100, 0, true)
                        .setContentText(context.getResources().getString(R.string.recording_dots))
                        .setSmallIcon(R.mipmap.ic_launcher);
                notificationManager.notify(notificationId, notificationBuilder.build());
            }

            // A retry cancels the previous wait timer before replacing it, so two timers never
            // poll downloadStarted for the same session.
            if (waitTimer != null) waitTimer.cancel();

            // Waits up to 20 seconds for the download to start, then tracks the recording progress.
            waitTimer = new CountDownTimer(20000, 1000) {
                // After the full 20 s without the download starting, failure is reported only when
                // failed is set and no retry is pending; otherwise nothing happens here.
                @Override
                public void onFinish() {
                    cancel();
                    if (!retrying) {
                        if (failed) {
                            RecordingSession.this.showResult("failed");
                        }
                    }
                }

                // Checked each second; as soon as the background thread marks the download as
                // started, this timer stops and hands over to a progress timer for the time left.
                @Override
                public void onTick(long l) {
                    Log.e("onTick", "Testing:" + l);
                    if (RecordingSession.this.downloadStarted) {
                        Log.e("download started", "Testing:" + l);
                        cancel();
                        // Its length is totalMillis, the full duration on the first attempt and
                        // only the remainder after a failure, ticking every 1000 ms.
                        RecordingSession.this.progressTimer = new CountDownTimer(RecordingSession.this.totalMillis, 1000) {
                            // When the time runs out, cancelRequested makes the download loop
                            // break after its next read, which ends the attempt as completed.
                            @Override
                            public void onFinish() {
                                RecordingSession.this.progressTimer.cancel();
                                RecordingSession.this.cancelRequested = true;
                            }

                            // Each second: while the attempt runs, advance the shared counter and
                            // redraw the notification; once cancelled, either recompute the time
                            // left for the retry or, after a user stop, report "stopped".
                            @Override
                            public void onTick(long millisUntilFinished) {
                                if (!RecordingSession.this.cancelled) {

                                    // Elapsed seconds before this tick is counted.
                                    int elapsed = e(DownloadHelper.this)[0]++;

                                    // From O the notification is rebuilt on each tick with
                                    // setSound(null, null) so updates stay quiet; below O the
                                    // stored builder only gets new content text.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                                        NotificationActivity.createStopIntent(RecordingSession.this.notificationId, context);

                                        // The title reads recording text, elapsed time, " - ",
                                        // total time. With durationMillis 1,800,000 and elapsed 65
                                        // it ends in "00:01:05 - 00:30:00"; the total stays the
                                        // full duration after a retry, while elapsed keeps
                                        // counting across attempts.
                                        notification = new Notification.Builder(RecordingSession.this.context)
                                                .setContentTitle(RecordingSession.this.context.getResources().getString(R.string.recording_dots) + e0(elapsed) + " - " + e0(RecordingSession.this.durationMillis / 1000))
                                                .setSmallIcon(R.mipmap.ic_launcher)
                                                .setChannelId("ksjadf87")
                                                .setSound(null, null)
                                                .build();
                                        // The channel is created again on every tick; with the
                                        // same id this keeps the one existing channel.
                                        NotificationChannel background_channel = new NotificationChannel("ksjadf87", context.getResources().getString(R.string.recording_dots), NotificationManager.IMPORTANCE_LOW);
                                        notificationManager.createNotificationChannel(background_channel);
                                        notificationManager.notify(notificationId, notification);

                                    } else {
                                        notificationBuilder.setContentText(RecordingSession.this.context.getResources().getString(R.string.recording_dots) + e0(elapsed) + " - " + e0(RecordingSession.this.durationMillis / 1000));
                                        notificationManager.notify(notificationId, notificationBuilder.build());
                                    }

                                    if (RecordingSession.this.completed) {
                                        notificationManager.cancelAll();
                                        RecordingSession.this.progressTimer.cancel();
                                    }

                                    Log.e("Debugging:", "Seconds:" + e0(elapsed) + "   Reverse Seconds:" + e0((int) (millisUntilFinished / 1000)) + " asdf:" + totalMillis + " Timeinseconds:" + durationSeconds);
                                    // Writes "processing" every second of recording, so
                                    // RECORDING_STATUS shows an active recording until showResult
                                    // replaces it.
                                    p0(context, "processing");
                                } else {
                                    // cancelled together with retrying means the attempt failed
                                    // rather than being stopped.
                                    if (retrying) {
                                        // On a failed attempt, the duration left is the planned
                                        // duration less the first element of e(...)'s array, which
                                        // counts the elapsed seconds of all attempts. The next
                                        // DownloadTask and progress timer then cover only the
                                        // remainder. For example, with 1800 s planned and 600 in
                                        // that element, durationSeconds becomes 1200 and
                                        // totalMillis becomes 1,200,000.
                                        RecordingSession.this.durationSeconds = RecordingSession.this.durationMillis / 1000 - e(DownloadHelper.this)[0];
                                        totalMillis = 1000 * RecordingSession.this.durationSeconds;
                                        Log.e("Debugging:", "retrying: " + totalMillis);
                                        // This timer ends here; the next attempt's wait timer
                                        // starts a new one with the reduced totalMillis once its
                                        // download begins.
                                        RecordingSession.this.progressTimer.cancel();
                                    } else {
                                        // No retry pending means the stop flag ended the attempt,
                                        // so the session is closed as stopped.
                                        Log.e("Debugging:", "cancelled recording");
                                        notificationManager.cancelAll();
                                        RecordingSession.this.progressTimer.cancel();
                                        RecordingSession.this.showResult("stopped");
                                    }
                                }
                            }
                        };
                        RecordingSession.this.progressTimer.start();
                    }
                }
            };
            waitTimer.start();
        }

        /**
         * Ends the session's display: clears the progress notification, stops the progress timer
         * and posts a final notification under id 455. The match on resultType is exact:
         * "completed", "failed" and "stopped" each write the same RECORDING_STATUS and pick their
         * text, while any other string writes no status and posts the notification with its title
         * only.
         */
        public final void showResult(String resultType) {
            // notificationManager is set by startRecording, which runs before every path that
            // calls this.
            RecordingSession.this.notificationManager.cancelAll();
            // progressTimer is null when the download never started, because only the wait timer
            // creates it.
            if (progressTimer != null) progressTimer.cancel();
            completionBuilder = new NotificationCompat.Builder(context).setSmallIcon(R.mipmap.ic_launcher).setContentTitle(context.getResources().getString(R.string.live_recording));
            if (resultType.equals("completed")) {
                p0(context, "completed");
                completed = true;
                completionBuilder.setContentText(context.getResources().getString(R.string.download_completed));
                // Toasts are skipped while a retry is flagged; the notification is still posted.
                if (!retrying)
                    Toast.makeText(context, context.getResources().getString(R.string.download_completed), Toast.LENGTH_SHORT).show();
            } else if (resultType.equals("failed")) {
                p0(context, "failed");
                completionBuilder.setContentText(context.getResources().getString(R.string.download_failed));
                if (!retrying)
                    Toast.makeText(context, context.getResources().getString(R.string.download_failed), Toast.LENGTH_SHORT).show();
            } else if (resultType.equals("stopped")) {
                p0(context, "stopped");
                completionBuilder.setContentText(context.getResources().getString(R.string.download_stopped));
                if (!retrying)
                    Toast.makeText(context, context.getResources().getString(R.string.download_stopped), Toast.LENGTH_SHORT).show();
            }
            // completionManager is stored so the next startRecording can clear this result
            // notification when a new attempt starts.
            this.completionManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
            this.completionManager.notify(455, completionBuilder.build());
        }

        /**
         * Resets the stop flag to false before an attempt and, below Android O, adds a Stop action
         * to the progress notification; it relies on startRecording having created
         * notificationBuilder.
         */
        public void addStopAction() {
            settingsPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = settingsPrefs.edit();
            // apply() updates the in-memory preferences at once, so the download loop, which reads
            // the flag on its first chunk, already sees false.
            editor.putBoolean(cancelKey, false);
            editor.apply();
            // The PendingIntent comes from NotificationActivity for this session's notification
            // id.
            PendingIntent stopIntent = NotificationActivity.createStopIntent(notificationId, context);
            // Only the compat builder used below O gets the action; it appears from the next
            // notify, because startRecording posted the first notification before this ran.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                notificationBuilder.addAction(R.drawable.stop_icon, "Stop", stopIntent);
        }
    }

    /**
     * Loads EPG data off the main thread: for most ids it first clears the stream's stored
     * programmes, parses new ones with EpgParser, and on success hands the list to a SaveEpgTask
     * that writes it. The import status written to the database is "1" on success, "2" when
     * nothing was loaded and "0" when the save couldn't be started.
     */
    @SuppressLint("StaticFieldLeak")
    public static class EpgLoadTask extends AsyncTask<Void, Boolean, Boolean> {
        public EpgParser epgParser;
        public ArrayList<XMLTVProgrammePojo> xmltvProgrammeArrayList;
        public final LocalDatabase mDatabase;
        /**
         * Stored as a String; "0" is the one value that skips clearing stored programmes before
         * the parse.
         */
        public String streamId = "0";
        public final Context context;

        /**
         * The int id is converted with String.valueOf, so 42 becomes "42" and the clear step
         * applies to any id other than 0.
         */
        public EpgLoadTask(int streamId, Context context, LocalDatabase mDatabase) {
            this.streamId = String.valueOf(streamId);
            this.context = context;
            this.mDatabase = mDatabase;
        }

        @Override
        public void onPreExecute() {
        }

        /**
         * Returns true when new programmes were parsed or the stream already has stored ones,
         * false otherwise; the parser and the database calls run on the worker thread.
         */
        @Override
        public Boolean doInBackground(Void... voids) {

            // For any id but "0" the stored programmes of that stream are cleared before the
            // parse; with "0" or a null database nothing is cleared.
            if (!streamId.equals("0"))
                if (mDatabase != null) {
                    mDatabase.clearEpg(streamId);
                }
            Log.e("honey", "epg u 1");
            // parse is given only the context; the programmes are read back from the parser
            // afterwards.
            epgParser = new EpgParser();
            Log.e("honey", "epg u 2");
            epgParser.parse(context);
            Log.e("honey", "epg u 3");
            xmltvProgrammeArrayList = epgParser.getProgrammes();
            Log.e("honey", "epg u 4");
            // A non-empty list is kept in the field and reported as success; the write happens
            // later, in SaveEpgTask.
            if (xmltvProgrammeArrayList != null && xmltvProgrammeArrayList.size() > 0) {
                Log.e("honey", "size u :" + xmltvProgrammeArrayList.size());
                return true;
            } else {
                // With nothing parsed, success still holds if the database already has programmes
                // for this stream, and the import status is set to "1" here since no save will
                // follow.
                if (mDatabase != null && mDatabase.getEpgCount(streamId) != 0) {
                    mDatabase.updateImportStatus("epg", "1", streamId);
                    return true;
                }
                return false;
            }
        }

        /**
         * Runs on the main thread; success clears AppFlags.epgLoading and a non-empty list starts
         * the save, while failure records status "2".
         */
        @Override
        public void onPostExecute(final Boolean success) {
            if (success) {
                AppFlags.epgLoading = false;
                if (xmltvProgrammeArrayList != null) {
                    // An empty list on success means the programmes were already stored, so no
                    // save task is started.
                    if (xmltvProgrammeArrayList.size() > 0) {
                        try {

                            // Local task that writes the parsed list; it reads
                            // xmltvProgrammeArrayList, mDatabase and streamId from the enclosing
                            // EpgLoadTask.
                            @SuppressLint("StaticFieldLeak")
                            final class SaveEpgTask extends AsyncTask<String, Integer, Boolean> {
                                public volatile boolean running = true;
                                public Context context = null;

                                public SaveEpgTask(Context context) {
                                    this.context = context;
                                }

                                @Override
                                public void onPreExecute() {

                                }

                                /**
                                 * Writes on a pool thread. With a null database it does nothing
                                 * and still returns true; otherwise the list is added and status
                                 * "1" is set only after the write.
                                 */
                                @Override
                                public Boolean doInBackground(final String... args) {
                                    publishProgress(0);
                                    if (mDatabase != null) {
                                        mDatabase.addEpg(xmltvProgrammeArrayList);
                                        // Clearing empties the same list object the EpgLoadTask
                                        // field refers to, so the task no longer holds the parsed
                                        // programmes.
                                        xmltvProgrammeArrayList.clear();
                                        mDatabase.updateImportStatus("epg", "1", streamId);
                                    }

                                    return true;
                                }

                                @Override
                                public void onProgressUpdate(Integer... progress) {

                                }

                                @Override
                                public void onPostExecute(final Boolean success) {
                                }

                                @Override
                                public void onCancelled() {
                                    running = false;
                                }
                            }

                            // THREAD_POOL_EXECUTOR lets the save run alongside other AsyncTasks
                            // instead of queueing behind them on the default serial executor; the
                            // started task is kept in the static epgSaveTask.
                            epgSaveTask = new SaveEpgTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } catch (Exception e) {
                            // If the save can't be started, status "0" is recorded; a failure of
                            // that update too is ignored and the method returns.
                            try {
                                mDatabase.updateImportStatus("epg", "0", streamId);
                            } catch (Exception e2) {
                                return;
                            }
                        }
                    }
                }
            } else {
                try {
                    // A failed load records status "2"; an exception while recording it, such as
                    // from a null mDatabase, is ignored.
                    mDatabase.updateImportStatus("epg", "2", streamId);
                } catch (Exception e3) {
                }
            }
        }
    }

}
