/*
 * Groups string constants under three nested interfaces; interface fields are implicitly public
 * static final, so each is read as, for example, AdConstants.PrimaryKeys.primaryKeyOne.
 */
package com.jalnoren.plugin.babybusad.constant;

public interface AdConstants {

  interface PrimaryKeys {
    String primaryKeyOne = "F3CAB82FDF30AA4B0E6D61BC6C51B120";
    String primaryKeyTwo = "E3AD2F4985FF242604FC2289FEE6112B";
  }

  interface SecondaryKeys {
    String secondaryKeyOne = "5865125b5c6346cc9e16dbc39fd3746a";
    String secondaryKeyTwo = "74b93e22813344719b7d5923dd67a8ef";
  }

  interface TertiaryKeys {
    String tertiaryKeyOne = "D50AE11F34A56F11A2DA2222343BC43B";
  }

}
