package com.fenlarix.platform.activity;

/**
 * Base of the list screens; the list itself lives in the hosted page.
 */
public abstract class JEREHBaseListActivity extends JEREHBaseActivity {

}
