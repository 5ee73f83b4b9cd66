/*
 * Builds a response envelope on top of DataMap holding a timestamp, a success flag and a list of
 * typed messages. Both constructors end with defaultProperties, which fills only the keys still
 * missing, so values copied from a source map are kept. Adding an ERROR message sets success to
 * false, while INFO and WARN leave it alone; success() sets it back to true without clearing
 * messages.
 */
package br.com.evralor.api.business.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ResultMap extends DataMap<String> {
	
	protected static final long serialVersionUID = -4230430308902459272L;
	protected static final Logger LOGGER = Logger.getRootLogger();
	
	protected static final String KEY_MESSAGES = "messages";
	protected static final String KEY_SUCCESS = "success";
	protected static final String KEY_TIMESTAMP = "timestamp";
	
	public ResultMap() {
		super();
		
		this.defaultProperties();
	}
	
	@SuppressWarnings("unchecked")
	public ResultMap(Map<String, Object> pMap) {
		super(pMap);
		
		// Copied messages arrive as maps; they are replaced with Message objects built from each
		// map's "type" and "message" entries so the message methods can cast the list.
		if (pMap.containsKey(KEY_MESSAGES) && pMap.get(KEY_MESSAGES) instanceof List<?>) {
			super.put(KEY_MESSAGES, new ArrayList<Message>());
			for (Map<String, Object> it : (List<Map<String, Object>>) pMap.get(KEY_MESSAGES)) {
				((List<Message>) this.get(KEY_MESSAGES)).add(new Message((String) it.get("type"), (String) it.get("message")));
			}
		}
		
		this.defaultProperties();
	}
	
	@SuppressWarnings("unchecked")
	public void addInfoMessage(String pMessage) {
		((List<Message>) this.get(KEY_MESSAGES)).add(new Message("INFO", pMessage));
	}
	
	@SuppressWarnings("unchecked")
	public void addErrorMessage(String pMessage) {
		((List<Message>) this.get(KEY_MESSAGES)).add(new Message("ERROR", pMessage));
		this.put(KEY_SUCCESS, false);
	}
	
	@SuppressWarnings("unchecked")
	public void addWarnMessage(String pMessage) {
		((List<Message>) this.get(KEY_MESSAGES)).add(new Message("WARN", pMessage));
	}
	
	protected void defaultProperties() {
		// Only missing keys are filled: a source map with success false keeps false, and one
		// without it starts as true.
		if (!this.containsKey(KEY_TIMESTAMP)) {
			this.put(KEY_TIMESTAMP, new Date());
		}
		
		if (!this.containsKey(KEY_SUCCESS)) {
			this.put(KEY_SUCCESS, true);
		}
		
		if (!this.containsKey(KEY_MESSAGES)) {
			this.put(KEY_MESSAGES, new ArrayList<Message>());
		}
	}
	
	@SuppressWarnings("unchecked")
	public List<Message> getMessages() {
		return (List<Message>) this.get(KEY_MESSAGES);
	}
	
	@SuppressWarnings("unchecked")
	public boolean hasErrors() {
		// Only ERROR messages count; INFO and WARN do not.
		for (Message message : (List<Message>) this.get(KEY_MESSAGES)) {
			// Matches the type exactly, so a lowercase "error" is not counted.
			if ("ERROR".equals(message.getType())) {
				return true;
			}
		}
		return false;
	}
	
	public boolean isSuccess() {
		return (Boolean) this.get(KEY_SUCCESS);
	}
	
	public void success() {
		this.put(KEY_SUCCESS, true);
	}
	
	/**
	 * Pairs a message type (INFO, WARN or ERROR as used here) with its text; toString returns the
	 * text only.
	 */
	public class Message implements Serializable {
		
		private static final long serialVersionUID = -8132625242822945827L;
		
		private String type;
		private String message;
		
		public Message(String pType, String pMessage) {
			this.type = pType;
			this.message = pMessage;
		}
		
		public String getMessage() {
			return this.message;
		}
		
		public String getType() {
			return this.type;
		}
		
		@Override
		public String toString() {
			return this.message;
		}
		
	}
	
}
