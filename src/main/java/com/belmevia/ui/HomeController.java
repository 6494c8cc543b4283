/*
 * Home screen defined only by its c_home layout; all of its behaviour comes from BaseFController.
 */
package com.belmevia.ui;

import com.tp.tiptimes.annotation.C;
import com.belmevia.R;
import com.belmevia.common.BaseFController;

@C(Layout = R.layout.c_home)
public class HomeController extends BaseFController{
}
