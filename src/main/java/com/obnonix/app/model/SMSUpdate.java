package com.obnonix.app.model;

/**
 * Carries only the identifier and unread flag, the parts of a message this object changes.
 */
public class SMSUpdate  {
	int SMSMessageIdentifier;
	boolean SMSMessageUnreadState;

	/**
	 * Both values are required here, since there is no no-argument constructor.
	 */
	public SMSUpdate(int SMSMessageIdentifier,boolean SMSMessageUnreadState){
		this.SMSMessageIdentifier = SMSMessageIdentifier;
		this.SMSMessageUnreadState = SMSMessageUnreadState;
	}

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
}
