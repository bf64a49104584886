/*
 * Callback given the user being edited and a success flag for the profile update.
 */
package com.bellatia.wish.interfaces;

import com.bellenix.user.domain.User;

public interface UserProfileUpdateInterface {
    void updateUserProfile(User userToEdit, boolean success);
}
