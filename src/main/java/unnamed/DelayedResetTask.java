package unnamed;

import mp3.zing.vn.player.PlayerService;

/** While the service is in state 3 and has callbacks, broadcasts and reschedules itself every second. */
public final class DelayedResetTask
  implements Runnable
{

  public DelayedResetTask(PlayerService playerService)
  {
    service = playerService;
  }

  @Override
  public final void run()
  {
    // Once the state is no longer 3 or the callbacks are gone, nothing is posted and the
    // one-second cycle stops.
    if(PlayerService.getState(service) == 3 && PlayerService.getCallbacks(service) != null)
    {
      PlayerService.notifyCallbacks(service, (byte)0);
      // Each run schedules the next one 1000 ms later.
      PlayerService.getHandler(service).postDelayed(PlayerService.getProgressRunnable(service), 1000L);
    }
  }

  final PlayerService service;
}
