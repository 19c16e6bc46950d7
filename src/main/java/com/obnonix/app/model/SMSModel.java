package com.obnonix.app.model;

/**
 * Instances sort newest first by timestamp, and equal timestamps compare as 0.
 */
public class SMSModel implements Comparable<SMSModel> {
	long SMSMessageTimestamp;
	String SMSMessageBody;
	String SMSMessageAddress;
	String SMSMessageContactName;
	int SMSMessageIdentifier;
	boolean SMSMessageUnreadState;

	/**
	 * @return the sMSMessageIdentifier
	 */
	public int getSMSMessageIdentifier() {
		return SMSMessageIdentifier;
	}

	/**
	 * @param sMSMessageIdentifier the sMSMessageIdentifier to set
	 */
	public void setSMSMessageIdentifier(int sMSMessageIdentifier) {
		SMSMessageIdentifier = sMSMessageIdentifier;
	}

	/**
	 * @return the sMSMessageUnreadState
	 */
	public boolean isSMSMessageUnreadState() {
		return SMSMessageUnreadState;
	}

	/**
	 * @param sMSMessageUnreadState the sMSMessageUnreadState to set
	 */
	public void setSMSMessageUnreadState(boolean sMSMessageUnreadState) {
		SMSMessageUnreadState = sMSMessageUnreadState;
	}

	/**
	 * @return the sMSMessageAddress
	 */
	public String getSMSMessageAddress() {
		return SMSMessageAddress;
	}

	/**
	 * @param sMSMessageAddress the sMSMessageAddress to set
	 */
	public void setSMSMessageAddress(String sMSMessageAddress) {
		SMSMessageAddress = sMSMessageAddress;
	}

	/**
	 * @return the sMSMessageContactName
	 */
	public String getSMSMessageContactName() {
		return SMSMessageContactName;
	}

	/**
	 * @param sMSMessageContactName the sMSMessageContactName to set
	 */
	public void setSMSMessageContactName(String sMSMessageContactName) {
		SMSMessageContactName = sMSMessageContactName;
	}

	/**
	 * @return the sMSMessageBody
	 */
	public String getSMSMessageBody() {
		return SMSMessageBody;
	}

	/**
	 * @param sMSMessageBody the sMSMessageBody to set
	 */
	public void setSMSMessageBody(String sMSMessageBody) {
		SMSMessageBody = sMSMessageBody;
	}

	/**
	 * @return the sMSMessageTimestamp
	 */
	public long getSMSMessageTimestamp() {
		return SMSMessageTimestamp;
	}

	/**
	 * @param sMSMessageTimestamp the sMSMessageTimestamp to set
	 */
	public void setSMSMessageTimestamp(long sMSMessageTimestamp) {
		SMSMessageTimestamp = sMSMessageTimestamp;
	}

	// Newest message first
	@Override
	public int compareTo(SMSModel another) {
		long t1 = this.getSMSMessageTimestamp();
		long t2 = another.getSMSMessageTimestamp();
		return t1 < t2 ? 1 : ((t1 == t2)? 0 : -1);
	}
}
