package com.pridatia.chaang.model;

/**
 * Reply of GetJobHistory; nothing reads it.
 */
public class GetJobHistory {
}
