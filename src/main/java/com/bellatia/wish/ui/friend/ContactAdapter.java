/*
 * Feeds a pinned-header list with two fixed sections built from two ContactUpload objects. Section
 * 0 reads the registered upload and section 1 the invitable one. Each row's button calls back into
 * AddContactFriendFragment: it changes a follow for section 0 contacts that carry a user, and
 * otherwise sends an SMS invite to the contact's phone. Setting either upload redraws the list,
 * and a null upload is swapped for an empty one, so the section methods never meet a null upload.
 */
package com.bellatia.wish.ui.friend;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellenix.user.domain.Contact;
import com.bellenix.user.domain.ContactUpload;
import com.bellenix.user.domain.User;
import com.bellatia.wish.R;
import com.bellatia.wish.widgets.pinnedheaderlistview.SectionedBaseAdapter;

import java.util.List;

/**
 * The address book in two sections: contacts who have an account (with a follow button) and
 * contacts to invite by SMS (with an invite button).
 */
public class ContactAdapter extends SectionedBaseAdapter {

    /**
     * Any section other than 0 is treated as the invite section.
     */
    private static final int SECTION_REGISTERED = 0;

    private LayoutInflater inflater;
    private AddContactFriendFragment fragment;
    /**
     * Both uploads start empty so the list can be drawn before any data arrives; a null contacts
     * list inside one counts as zero rows.
     */
    private ContactUpload registeredUpload = new ContactUpload();
    private ContactUpload invitableUpload = new ContactUpload();

    public ContactAdapter(Activity activity, AddContactFriendFragment fragment) {
        this.inflater = LayoutInflater.from(activity);
        this.fragment = fragment;
    }

    /**
     * Returns the held object itself, so changes made through it show on the next redraw.
     */
    public ContactUpload getRegisteredUpload() {
        return registeredUpload;
    }

    public void setRegisteredUpload(ContactUpload upload) {
        this.registeredUpload = upload != null ? upload : new ContactUpload();
        notifyDataSetChanged();
    }

    /**
     * The contacts to invite travel in the upload's registered-contacts list.
     */
    public void setInvitableUpload(ContactUpload upload) {
        this.invitableUpload = upload != null ? upload : new ContactUpload();
        notifyDataSetChanged();
    }

    public void clearData() {
        registeredUpload = new ContactUpload();
        invitableUpload = new ContactUpload();
        notifyDataSetChanged();
    }

    private List<Contact> contactsOf(int section) {
        ContactUpload upload = section == SECTION_REGISTERED ? registeredUpload : invitableUpload;
        // Both sections read getRegisteredContacts, which is why the invitable upload has to carry
        // its contacts in that list.
        return upload.getRegisteredContacts();
    }

    public Contact getContact(int section, int position) {
        List<Contact> contacts = contactsOf(section);
        // A missing list or an out-of-range position gives null instead of an exception; for
        // example, position 3 of a section with 3 contacts.
        if (contacts == null || position < 0 || position >= contacts.size()) {
            return null;
        }
        return contacts.get(position);
    }

    @Override
    public int getSectionCount() {
        // Fixed at two; an empty section reports zero rows through getCountForSection.
        return 2;
    }

    @Override
    public int getCountForSection(int section) {
        List<Contact> contacts = contactsOf(section);
        return contacts != null ? contacts.size() : 0;
    }

    @Override
    public Object getItem(int section, int position) {
        return getContact(section, position);
    }

    @Override
    public View getItemView(final int section, int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_contact, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.contact_text_name);
        TextView phone = (TextView) convertView.findViewById(R.id.contact_text_phone);
        TextView action = (TextView) convertView.findViewById(R.id.contact_button_action);
        final Contact contact = getContact(section, position);
        if (contact == null) {
            return convertView;
        }
        name.setText(contact.getName());
        phone.setText(contact.getPhone());
        final User user = contact.getContactUser();
        // A section 0 contact without a user falls through to the invite branch. Either way a
        // recycled row gets a fresh listener and text.
        if (section == SECTION_REGISTERED && user != null) {
            // A null follow flag counts as not following, and the click asks the fragment for the
            // opposite state.
            final boolean following = Boolean.TRUE.equals(user.getIsFollowing());
            action.setText(following ? R.string.follow_list_unfollow : R.string.follow_list_follow);
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.setUserFollowing(!following, user);
                }
            });
        } else {
            action.setText(R.string.contact_invite);
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The phone is read at click time from the contact bound to this row.
                    fragment.inviteBySms(contact.getPhone());
                }
            });
        }
        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_header_contact, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.contact_header_title);
        title.setText(section == SECTION_REGISTERED ? R.string.contact_section_registered
                : R.string.contact_section_invite);
        return convertView;
    }
}
