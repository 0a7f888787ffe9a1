package com.meltalio.ambjriscore.gui.listmessages;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.data.model.ListTable;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.FormHostActivity;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.scmxg82xp9tidjnu0zmae215chm3biqtkjx6xp9dp8l8xe8o4k4occzejbo0z40p.PinManager;
import com.meltalio.ambjriscore.util.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListMessagesViewTest {

    private static final String PAGE = "{\"function_name\":\"messaggi\",\"function\":{\"function_elements\":{\"fieldsets\":[{\"fieldsrows\":["
            + "{\"row\":[{\"element\":\"textfield\",\"name\":\"messaggio_id\",\"label\":\"Id\"}]}]}]}}}";
    private static final String LIST = "{\"element\":\"list_messages\",\"subtype\":\"default\",\"listObject\":[{"
            + "\"labels\":[{\"name\":\"stato\"},{\"name\":\"messaggio_id\"},{\"name\":\"titolo\"},{\"name\":\"testo\"}],"
            + "\"listRows\":[{\"row\":[\"0\",\"M-17\",\"Bonifico ricevuto\",\"12,00\"]}],"
            + "\"buttons\":[{\"label\":\"Apri\",\"action\":\"messaggio\",\"method\":\"GET\"}]}]}";

    @Test
    public void aTapMarksTheMessageReadAndOpensItWithItsRow() {
        App.application = RuntimeEnvironment.getApplication();
        FormHostActivity activity = Robolectric.buildActivity(FormHostActivity.class).setup().get();
        final List<Object[]> sent = new ArrayList<>();
        PinManager presenter = FormHostActivity.recordingPresenter(sent);
        FormBuilder form = new FormBuilder(activity, presenter);
        activity.setContentView(form.buildView(new Gson().fromJson(PAGE, ServiceRequest.class), true));
        FormField field = new Gson().fromJson(LIST, FormField.class);
        ListTable list = field.getListObjects().get(0);
        ListMessagesView view = new ListMessagesView(activity);
        view.setAdapter(new ListMessagesAdapter(activity, field, list.getListRows(), form));
        view.bindList(field, form, activity);

        view.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();

        assertEquals("1", ((com.meltalio.ambjriscore.core.model.TableRow) view.getAdapter().getItem(0)).getRow().get(0));
        assertEquals(1, sent.size());
        assertEquals("messaggio", sent.get(0)[1]);
        assertEquals("GET", sent.get(0)[2]);
        assertEquals("M-17", form.getFieldMap().get("messaggio_id".hashCode()).getTextset());
    }
}
