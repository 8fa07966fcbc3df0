/*
 * Keeps one shared helper that binds to MediaPlayerService and runs a requested action against it
 * once bound, reporting back through PlayerHelperListener. getInstance either creates the helper,
 * which starts binding, or stores the new action and listener, then runs them at once if bound or
 * binds again if not. Once binding finishes, onServiceConnected runs the stored action. Only
 * ACTION_STOP touches the service, by asking it to shut down playback. stopRadio chains these
 * steps and unbinds after the stop completes.
 */
package org.velmevio.idiscipleapp.activity.radio;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import org.velmevio.idiscipleapp.services.android.MediaPlayerService;

public final class RadioPlayerHelper
{
  /**
   * ACTION_NONE makes no service call, but the listener is still told it completed.
   */
  public static final int ACTION_NONE = 0;
  public static final int ACTION_STOP = 1;
  private static final String TAG = "RadioPlayerHelper";

  private static RadioPlayerHelper sInstance;
  private MediaPlayerService.MediaPlayerBinder _serviceBinder;
  private boolean _bound;

  /**
   * The pending action and listener are overwritten by every getInstance call, so when the service
   * connects, only the latest request runs.
   */
  private int _startingAction;
  private PlayerHelperListener _helperListener;

  private ServiceConnection _connection = new ServiceConnection()
  {
    @Override
    public void onServiceConnected(final ComponentName className, final IBinder service)
    {
      // Bound to MediaPlayerService, cast the IBinder to its binder and run the pending action
      RadioPlayerHelper.this._serviceBinder = (MediaPlayerService.MediaPlayerBinder) service;
      setBound(true);

      // Reads the stored fields rather than values captured at bind time, so a request made while
      // binding was pending is the one that runs.
      runAction(_startingAction, _helperListener);
    }

    @Override
    public void onServiceDisconnected(final ComponentName className)
    {
      // Clearing the flag means the next getInstance call binds again instead of using a dead
      // binder.
      setService(null);
      setBound(false);
    }
  };

  @SuppressLint("HandlerLeak")
  class MessageHandler extends Handler
  {
    @Override
    public final void handleMessage(final Message message)
    {
    }
  }

  public static synchronized RadioPlayerHelper getInstance(final Context context, final int action, final PlayerHelperListener listener)
  {
    PlayerHelperListener tempListener = listener;

    if (sInstance == null)
    {
      sInstance = new RadioPlayerHelper( context, action, tempListener);
    }
    else
    {
      sInstance._startingAction = action;
      sInstance._helperListener = listener;

      // Check to see if we're even connected yet. If not, bind. If so, just run the action
      if(sInstance.isBound())
      {
        // When already bound, the action and its listener run at once on the caller's thread,
        // before getInstance returns.
        sInstance.runAction(action, listener);
      }
      else
      {
        sInstance.bind(context);
      }
    }

    return sInstance;
  }

  public static void stopRadio(final Context context)
  {
    getInstance(context, ACTION_STOP, new PlayerHelperListener() {
      @Override
      public void actionComplete(final int action)
      {
        // For example, stopRadio while unbound binds, then on connect calls shutdownPlayback, then
        // actionComplete(1), which unbinds here.
        sInstance.unbind(context);
      }
    });
  }

  private RadioPlayerHelper(final Context context, final int action, final PlayerHelperListener listener)
  {
    _startingAction = action;
    _helperListener = listener;

    init(context);
  }

  private void init(final Context context)
  {
    bind(context);
  }

  private void bind(final Context context)
  {
    if (!isBound())
    {
      Intent intent = new Intent(context, MediaPlayerService.class);
      // Binding through the application context keeps the connection from being tied to the
      // calling activity, and BIND_AUTO_CREATE starts the service if it is not running.
      context.getApplicationContext().bindService(intent, _connection, Context.BIND_AUTO_CREATE);
    }
  }

  public void unbind(final Context context)
  {
    if (isBound())
    {
      context.getApplicationContext().unbindService(_connection);
      // unbindService does not call onServiceDisconnected, so the bound flag is cleared here by
      // hand.
      setBound(false);
    }
  }

  public boolean isBound()
  {
    return _bound;
  }

  public void setBound(final boolean bound)
  {
    this._bound = bound;
  }

  private MediaPlayerService.MediaPlayerBinder getService()
  {
    return _serviceBinder;
  }

  private void setService(final MediaPlayerService.MediaPlayerBinder service)
  {
    this._serviceBinder = service;
  }

  private void sayStop()
  {
    if (!isBound())
    {
      return;
    }

    try
    {
      // Any exception from the service is printed and swallowed, so runAction still goes on to
      // notify the listener.
      getService().shutdownPlayback();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  private void runAction(final int action, final PlayerHelperListener listener)
  {
    // While unbound, the listener is not called here; onServiceConnected reruns the stored action
    // once binding completes.
    if (!isBound())
    {
      return;
    }

    if (action == ACTION_STOP)
    {
      sayStop();
    }

    if (listener != null)
    {
      listener.actionComplete(action);
    }
  }

  public interface PlayerHelperListener
  {
    void actionComplete(int action);
  }
}
