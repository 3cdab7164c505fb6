package com.wellatra.loanking.entities;

import java.io.Serializable;

/**
 * 实体基类
 */
public class BaseEntities implements Serializable {
}
