/*
 * Empty ViewModel with no state or methods of its own.
 */
package com.prinelio.chat.ui.group;

import androidx.lifecycle.ViewModel;

public class FavGroupViewModel extends ViewModel {
}
