package app.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The first commit's resource tables hold literal ids; the built resources (res/ + public.xml)
 * must give each name the same id. One name per kind, read back through Resources.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceTableTest {

    private final Application app = ApplicationProvider.getApplicationContext();
    private final Resources res = app.getResources();

    private void same(int tableId, String type, String name) {
        assertEquals(type + "/" + name, tableId, res.getIdentifier(name, type, app.getPackageName()));
        assertEquals(name, res.getResourceEntryName(tableId));
        assertEquals(type, res.getResourceTypeName(tableId));
    }

    @Test
    public void tableIdsNameTheBuiltResources() {
        same(com.solberia.push.notification.PushNotificationResources.string.pn_common_android_notification_channel_general,
                "string", "pn_common_android_notification_channel_general");
        same(com.solberia.shared.android.ui.SharedUiResources.color.alertdialog_title, "color", "alertdialog_title");
        same(com.solberia.android.utils.UtilsResources.dimen.common_android_error_message_margin_top,
                "dimen", "common_android_error_message_margin_top");
        same(com.solberia.feature.security.center.AppResources.drawable.fsca_security_meter_standard,
                "drawable", "fsca_security_meter_standard");
        same(com.solberia.apex.AppResources.layout.apex_button, "layout", "apex_button");
        same(com.solberia.fidelityassistant.R.style.ffaa_FATheme, "style", "ffaa_FATheme");
        same(com.solberia.theme.ThemeResources.font.fidelitysans_regular, "font", "fidelitysans_regular");
        same(com.solberia.apex.cl.ApexClResources.raw.check_fill_anim_light, "raw", "check_fill_anim_light");
        same(com.solberia.ui.pages.PagesResources.xml.network_config, "xml", "network_config");
        same(com.solberia.android.utils.UtilsResources.Ids.webview, "id", "webview");
        same(com.solberia.apex.AppResources.attr.label, "attr", "label");
        // the notification icon and accent that the Application class holds as numbers
        same(2131231278, "drawable", "cah_ic_notification_fidelity");
        same(2131101097, "color", "notification_accent");
    }

    @Test
    public void tableLayoutInflatesWithItsViews() {
        assertEquals(com.solberia.apex.AppResources.layout.apex_button, com.solberia.apex.R.layout.apex_button);
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(app, com.solberia.apex.AppResources.style.ApexTheme));
        View root = inflater.inflate(com.solberia.apex.AppResources.layout.apex_button, null);
        assertNotNull(root.findViewById(com.solberia.apex.AppResources.id.apex_button));
    }
}
