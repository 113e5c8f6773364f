// Stand-in for the scripts library's BaseConfig (the maker's library is not served): where and as whom to
// reach the index server.
package com.brivetor.solutions.scripts;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
public class BaseConfig {
    String ixUrl;
    String username;
    String password;
}
