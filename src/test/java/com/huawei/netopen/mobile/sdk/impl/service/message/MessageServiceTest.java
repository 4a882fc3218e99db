/*
 * Sends a family message and checks that it comes back both as a push and in a query. The test
 * starts MessageTaskService by hand and hands its binder to the shadow application, so the SDK's
 * bind to that service succeeds. It registers a handler and waits for the socket.io connection
 * before sending. It then waits again for the handler to receive the pushed message, and finally
 * queries family messages and checks the last one.
 */
package com.huawei.netopen.mobile.sdk.impl.service.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.SdkTestSupport;
import com.huawei.netopen.mobile.sdk.SdkTestSupport.Answer;
import com.huawei.netopen.mobile.sdk.service.message.IMessageService;
import com.huawei.netopen.mobile.sdk.service.message.MessageTaskService;
import com.huawei.netopen.mobile.sdk.service.message.SocketIoContext;
import com.huawei.netopen.mobile.sdk.service.message.pojo.Direction;
import com.huawei.netopen.mobile.sdk.service.message.pojo.MessageData;
import com.huawei.netopen.mobile.sdk.service.message.pojo.MessageQueryParam;
import com.huawei.netopen.mobile.sdk.service.message.pojo.MessageType;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A family message sent by the app comes back over the platform's push channel to the registered handle,
 * and the query lists it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageServiceTest {

    @Test
    public void pushesAndListsAFamilyMessage() throws Exception {
        SdkTestSupport.init("demo1");
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric does not start services on bindService by itself. Registering this
        // instance's binder for the MessageTaskService component makes any bind to that component
        // receive it.
        MessageTaskService service = Robolectric.buildService(MessageTaskService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MessageTaskService.class),
                service.onBind(null));
        IMessageService messages = HwNetopenMobileSDK.getService(IMessageService.class);
        // The handler writes into a one-element array because a lambda can only capture an
        // effectively final local.
        final MessageData[] pushed = new MessageData[1];
        messages.registerMessageHandle(message -> pushed[0] = message);
        // Waits at most 200 rounds of 50 ms, about 10 s, idling the main looper each time. Nothing
        // asserts the connection here, so a failed connect shows up later as a missing push.
        for (int i = 0; i < 200 && !connected(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        Answer<Boolean> sent = new Answer<>();
        messages.sendMessage("dinner at seven", sent);
        sent.ok();
        // The same 10-second wait applies to the push; if it never arrives, pushed[0] stays null
        // and the next line fails with a NullPointerException.
        for (int i = 0; i < 200 && pushed[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("dinner at seven", pushed[0].getMessageContent());

        MessageQueryParam query = new MessageQueryParam();
        query.setMessageType(MessageType.FAMILY);
        // With Direction.BACK the newest message is expected last, so the check reads index size -
        // 1.
        query.setDirection(Direction.BACK);
        Answer<List<MessageData>> listed = new Answer<>();
        messages.queryMessage(query, listed);
        List<MessageData> list = listed.ok();
        assertEquals("dinner at seven", list.get(list.size() - 1).getMessageContent());
    }

    private static boolean connected() {
        // getSocketIO is checked for null first, because no socket exists before the service
        // connects.
        return SocketIoContext.getInstance().getSocketIO() != null
                && SocketIoContext.getInstance().getSocketIO().isConnected();
    }
}
