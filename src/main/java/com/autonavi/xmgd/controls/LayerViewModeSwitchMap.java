/*
 * Table from ViewMode ordinals to case numbers 1 to 4 for NORTH, CAR, 3D and AR, filled once when
 * the class loads.
 */
package com.autonavi.xmgd.controls;

import com.autonavi.xmgd.logic.IMapLayerLogic.ViewMode;

class LayerViewModeSwitchMap
{

	static final int[] $SwitchMap$com$autonavi$xmgd$logic$IMapLayerLogic$ViewMode = new int[ViewMode.values().length];
	
	static 
	{
		// Each entry is set in its own try, so a ViewMode constant missing at run time skips only
		// that entry; such slots keep the default 0.
		try
		{
			$SwitchMap$com$autonavi$xmgd$logic$IMapLayerLogic$ViewMode[ViewMode.MapLayer_VM_NORTH.ordinal()] = 1;
		}
		catch(NoSuchFieldError ex) 
		{
		}
		try
		{
			$SwitchMap$com$autonavi$xmgd$logic$IMapLayerLogic$ViewMode[ViewMode.MapLayer_VM_CAR.ordinal()] = 2;
		}
		catch(NoSuchFieldError ex)
		{
		}
		try
		{
			$SwitchMap$com$autonavi$xmgd$logic$IMapLayerLogic$ViewMode[ViewMode.MapLayer_VM_3D.ordinal()] = 3;
		}
		catch(NoSuchFieldError ex)
		{
		}
		try
		{
			$SwitchMap$com$autonavi$xmgd$logic$IMapLayerLogic$ViewMode[ViewMode.MapLayer_VM_AR.ordinal()] = 4;
		}
		catch(NoSuchFieldError ex)
		{
		}
	}
}
