package app.customtabs;

import android.os.IInterface;

/**
 * The client's side of a custom tabs session; ICustomTabsService only passes on its binder.
 */
public interface ICustomTabsCallback extends IInterface {
}
