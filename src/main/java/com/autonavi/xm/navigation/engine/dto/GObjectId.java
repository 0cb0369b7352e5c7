/*
 * Identifies a map object by layer, area, mesh and object ID, with two reserved slots. It is
 * Serializable and provides a field-by-field clone.
 */
package com.autonavi.xm.navigation.engine.dto;

import java.io.Serializable;

public class GObjectId implements Serializable {
	private static final long serialVersionUID = 1L;
	public byte u8LayerID;    /**<层ID*/
	public byte u8Rev;        /**<保留(字节对齐)*/
	public short u16AdareaID; /**<区域ID*/
	public int unMeshID;    /**<MESHID*/
	public int unObjectID;  /**<对象ID*/
	public int unRev;         /**<保留*/
	
	public GObjectId() {
	}
	
	public GObjectId(byte u8LayerID, byte u8Rev, short u16AdareaID,
			int unMeshID, int unObjectID, int unRev) {
		this.u8LayerID = u8LayerID;
		this.u8Rev = u8Rev;
		this.u16AdareaID = u16AdareaID;
		this.unMeshID = unMeshID;
		this.unObjectID = unObjectID;
		this.unRev = unRev;
	}
	
	@Override
	public GObjectId clone() {
		GObjectId newObj = new GObjectId();
		newObj.u8LayerID = this.u8LayerID;
		newObj.u8Rev = this.u8Rev;
		newObj.u16AdareaID = this.u16AdareaID;
		newObj.unMeshID = this.unMeshID;
		newObj.unObjectID = this.unObjectID;
		newObj.unRev = this.unRev;
		return newObj;
	}
}
