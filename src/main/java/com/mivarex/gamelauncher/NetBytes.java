package com.mivarex.gamelauncher;

 /**
  * Traffic counts for one package. All three values are in bytes.
  */
 public class NetBytes {
     public String packageName;
     public long total; // unit bytes
     public long wifiBytes; // unit bytes
     public long mobileBytes; // unit bytes
}
