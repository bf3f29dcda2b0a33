/*
 * Holds one plain email: sender, reply-to address, subject, body, charset, MIME subtype and
 * recipients grouped by recipient type. Charset and subtype start from the inherited defaults, and
 * recipients go into a map whose per-type lists are created on the first add. The string form of
 * addAddressee parses its input and routes every parsed address to TO, while the typed adders take
 * any type. equals and hashCode cover the same seven fields, so two instances built with the same
 * calls in the same order compare equal.
 */
package com.bridatro.email;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

public class SimpleEmailTO implements SimpleEmail {
	
	private static final long serialVersionUID = 1L;

	private String sender;
	private Address replyToAddress;
	private String subject;
	private String messageBody;
	/**
	 * A type has no key until its first address is added, so lookups for an untouched type yield
	 * null rather than an empty list.
	 */
	private Map<Message.RecipientType, List<Address>> addressees;
	private String charset = DEFAULT_CHARSET;
	private String mimeSubType = DEFAULT_MIME_SUBTYPE;
	
	/**
	 * Package-private, so instances are made within com.bridatro.email.
	 */
	SimpleEmailTO() {
		// Created here so the adders never meet a null map; equals and hashCode still guard
		// against null.
		addressees = new HashMap<Message.RecipientType, List<Address>>();
	}
	
	public String getMessageBody() {
		return messageBody;
	}
	
	public void setMessageBody(String messageBody) {
		this.messageBody = messageBody;
	}
	
	public String getSubject() {
		return subject;
	}
	
	public void setSubject(String subject) {
		this.subject = subject;
	}
	
	public String getSender() {
		return this.sender;
	}
	
	/**
	 * Only null is rejected; an empty string is stored as is.
	 */
	public void setSender(String sender) throws IllegalArgumentException {
		if (sender == null) {
			throw new IllegalArgumentException("Email sender may not be null!");
		}
		this.sender = sender;
	}
	
	public void addAddressee(String address) throws AddressException, IllegalArgumentException {
		if (address == null) {
			throw new IllegalArgumentException("Email addressee may not be null!");
		}
		InternetAddress[] emailAddresses = InternetAddress.parse(address);
		addAddressees(Message.RecipientType.TO, emailAddresses);
	}
	
	public void addAddressee(Message.RecipientType type, Address address) {
		// The list for a type is made lazily and registered in the map, so later adds for that
		// type append to the same list.
		List<Address> recipients = getRecipients(type);
		if (recipients == null) {
			recipients = new ArrayList<Address>();
			addressees.put(type, recipients);
		}
		// Duplicates are not checked, so the same address added twice appears twice, in insertion
		// order.
		recipients.add(address);
	}
	
	public void addAddressees(Message.RecipientType type, Address[] addresses) {
		// A null array throws NullPointerException on its length; null elements are stored as
		// given.
		for (int i = 0; i < addresses.length; i++) {
			addAddressee(type, addresses[i]);
		}
	}
	
	public Address[] getAddressees(Message.RecipientType type) {
		List<Address> recipients = getRecipients(type);
		if (recipients != null) {
			// Returns a new array, so changing it does not alter the stored recipients; null means
			// no address of this type was ever added.
			return recipients.toArray(new Address[recipients.size()]);
		}
		return null;
	}
	
	public Address getReplyTo() {
		return this.replyToAddress;
	}

	public void setReplyTo(Address replyAddress) {
		this.replyToAddress = replyAddress;
	}
	
	public void setReplyTo(String replyAddress) throws AddressException {
		// The InternetAddress constructor parses one address and throws AddressException on bad
		// input, leaving the previous reply-to unchanged.
		this.replyToAddress = new InternetAddress(replyAddress);
	}
	
	private List<Address> getRecipients(Message.RecipientType type) { 
		return addressees.get(type);
	}
	
	public String getCharset() {
		return charset;
	}
	
	public String getMimeSubType() {
		return mimeSubType;
	}
	
	/**
	 * Unlike setSender, null is accepted here and in setMimeSubType.
	 */
	public void setCharset(String charset) {
		this.charset = charset;
	}

	public void setMimeSubType(String type) {
		this.mimeSubType = type;
	}
	
	/**
	 * Includes the whole body; a recipient type with no entries prints as "null", otherwise as the
	 * list's own text.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer(getClass().getName());
		buf.append(":[");
		buf.append("sender: ");
		buf.append(sender);
		buf.append(" | subject: ");
		buf.append(subject);
		buf.append(" | body: ");
		buf.append(messageBody);
		buf.append(" | charset: ");
		buf.append(charset);
		buf.append(" | mimeSubType: ");
		buf.append(mimeSubType);
		buf.append(" | replyTo: ");
		buf.append(replyToAddress);
		buf.append(" | recipients - TO: ");
		buf.append(getRecipients(Message.RecipientType.TO));
		buf.append(" | recipients - CC: ");
		buf.append(getRecipients(Message.RecipientType.CC));
		buf.append(" | recipients - BCC: ");
		buf.append(getRecipients(Message.RecipientType.BCC));
		buf.append("]");
		return buf.toString();
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
	    final int PRIME = 31;
	    int result = 1;
	    // Folds the same seven fields that equals compares, each step multiplying by 31, so equal
	    // instances hash equally; changing a field after the object is placed in a hash-based
	    // collection changes its hash.
	    result = PRIME * result + ((addressees == null) ? 0 : addressees.hashCode());
	    result = PRIME * result + ((charset == null) ? 0 : charset.hashCode());
	    result = PRIME * result + ((messageBody == null) ? 0 : messageBody.hashCode());
	    result = PRIME * result + ((mimeSubType == null) ? 0 : mimeSubType.hashCode());
	    result = PRIME * result + ((replyToAddress == null) ? 0 : replyToAddress.hashCode());
	    result = PRIME * result + ((sender == null) ? 0 : sender.hashCode());
	    result = PRIME * result + ((subject == null) ? 0 : subject.hashCode());
	    return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
	    if (this == obj)
	        return true;
	    if (obj == null)
	        return false;
	    // Exact class match, so an instance of a subclass never equals an instance of this class.
	    if (getClass() != obj.getClass())
	        return false;
	    final SimpleEmailTO other = (SimpleEmailTO) obj;
	    // Map equality compares the per-type lists element by element, so adding the same two
	    // addresses in opposite order gives unequal objects.
	    if (addressees == null) {
	        if (other.addressees != null)
	            return false;
	    }
	    else if (!addressees.equals(other.addressees))
	        return false;
	    if (charset == null) {
	        if (other.charset != null)
	            return false;
	    }
	    else if (!charset.equals(other.charset))
	        return false;
	    if (messageBody == null) {
	        if (other.messageBody != null)
	            return false;
	    }
	    else if (!messageBody.equals(other.messageBody))
	        return false;
	    if (mimeSubType == null) {
	        if (other.mimeSubType != null)
	            return false;
	    }
	    else if (!mimeSubType.equals(other.mimeSubType))
	        return false;
	    if (replyToAddress == null) {
	        if (other.replyToAddress != null)
	            return false;
	    }
	    else if (!replyToAddress.equals(other.replyToAddress))
	        return false;
	    if (sender == null) {
	        if (other.sender != null)
	            return false;
	    }
	    else if (!sender.equals(other.sender))
	        return false;
	    if (subject == null) {
	        if (other.subject != null)
	            return false;
	    }
	    else if (!subject.equals(other.subject))
	        return false;
	    return true;
	}
}
