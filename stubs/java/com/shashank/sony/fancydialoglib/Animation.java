// Stand-in for FancyAlertDialog's Animation enum: how the dialog appears.
package com.shashank.sony.fancydialoglib;

public enum Animation {
    POP, SIDE, SLIDE
}
