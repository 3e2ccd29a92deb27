package com.adventnet.iam;

/**
 * Secrets that the accounts server keeps for the agent.
 */
public interface CryptoAPI {

	IAMSecretKey getSecretKey(String keyLabel) throws IAMException;
}
