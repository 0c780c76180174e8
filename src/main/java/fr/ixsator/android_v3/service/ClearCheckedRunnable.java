/*
 * Unchecks the receiver's toggle switch when run, and does nothing if there is no switch.
 */
package fr.ixsator.android_v3.service;

class ClearCheckedRunnable
  implements Runnable
{
  final ServiceReceiver receiver;
  
  ClearCheckedRunnable(ServiceReceiver paramServiceReceiver)
  {
    this.receiver = paramServiceReceiver;
  }
  
  @Override
  public void run()
  {
    if (this.receiver.toggleSwitch != null)
    {
      // The listener is removed first so that unchecking does not call it, and no listener is
      // reattached here.
      this.receiver.toggleSwitch.setOnCheckedChangeListener(null);
      this.receiver.toggleSwitch.setChecked(false);
    }
  }
}
