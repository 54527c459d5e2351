/*
 * Handler callback that returns false for any what other than 0 and 1, leaving those messages to
 * the Handler. For 0 and 1 it requires a non-null obj and then throws instead of returning.
 */
package app.scan;

import android.os.Handler;
import android.os.Message;

import java.util.Objects;

public final class ErrorMessageCallback implements Handler.Callback
{
    @Override
    public final boolean handleMessage(Message message)
    {
        switch (message.what)
        {

            case 0:
                Objects.requireNonNull(message.obj);
                throw null;

            case 1:
                Objects.requireNonNull(message.obj);
                throw null;

            default:
                return false;
        }
    }

}
